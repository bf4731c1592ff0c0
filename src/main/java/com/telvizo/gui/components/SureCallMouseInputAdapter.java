/*
 * After a mouse release or a wheel move, copies the range held by savant's LocationController into
 * GenomicLocationController. A drag or zoom in a savant view then becomes the application's
 * current location for its listeners.
 */
package com.telvizo.gui.components;

import com.telvizo.gui.GenomicLocationController;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.MouseInputAdapter;

import savant.controller.LocationController;
import savant.util.Range;

public class SureCallMouseInputAdapter extends MouseInputAdapter {
	/**
	 * Singleton looked up once, when the adapter is built.
	 */
	GenomicLocationController locationController = GenomicLocationController.getInstance();

	@Override
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		Range r = LocationController.getInstance().getRange();
		locationController.setCurrentLocation(r);
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		super.mouseWheelMoved(e);
		Range r = LocationController.getInstance().getRange();
		locationController.setCurrentLocation(r);
	}
}

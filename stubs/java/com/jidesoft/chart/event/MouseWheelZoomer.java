/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

/**
 * Zooms the chosen axes of a chart about the mouse position with the wheel: each notch towards the user zooms out
 * by 10 %, each notch away zooms in. The other mouse events do nothing here; subclasses hook into them.
 */
public class MouseWheelZoomer implements MouseWheelListener, MouseListener, MouseMotionListener {

	private final Chart chart;
	private final boolean zoomX, zoomY;

	/**
	 * Creates a zoomer for the chart's x and/or y axis.
	 */
	public MouseWheelZoomer(Chart chart, boolean zoomX, boolean zoomY) {
		this.chart = chart;
		this.zoomX = zoomX;
		this.zoomY = zoomY;
	}

	/**
	 * Narrows or widens the axes' ranges about the data point under the mouse.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		double factor = Math.pow(1.1, e.getPreciseWheelRotation());
		Point2D p = chart.calculateUserPoint(e.getPoint());
		if (zoomX)
			zoom(chart.getXAxis(), p.getX(), factor);
		if (zoomY)
			zoom(chart.getYAxis(), p.getY(), factor);
	}

	private static void zoom(Axis axis, double about, double factor) {
		axis.setRange(about - (about - axis.minimum()) * factor, about + (axis.maximum() - about) * factor);
	}

	/** Does nothing. */
	public void mousePressed(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseReleased(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseClicked(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseEntered(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseExited(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseDragged(MouseEvent e) {
	}

	/** Does nothing. */
	public void mouseMoved(MouseEvent e) {
	}
}

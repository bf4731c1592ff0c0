/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

import java.util.EventListener;

/**
 * Told of the rectangle a {@link RubberBandZoomer} selected.
 */
public interface ZoomListener extends EventListener {

	/**
	 * Called when the user has dragged a rectangle.
	 */
	void zoomChanged(ChartSelectionEvent event);
}

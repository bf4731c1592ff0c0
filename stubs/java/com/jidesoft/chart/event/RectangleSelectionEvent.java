/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.event;

import java.awt.Rectangle;

/**
 * A rectangle the user dragged on a chart, in the chart's pixels.
 */
public class RectangleSelectionEvent extends ChartSelectionEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the event.
	 */
	public RectangleSelectionEvent(Object source, Rectangle rectangle) {
		super(source, rectangle);
	}

	/**
	 * Returns the dragged rectangle, in pixels of the chart.
	 */
	@Override
	public Rectangle getLocation() {
		return (Rectangle) super.getLocation();
	}
}

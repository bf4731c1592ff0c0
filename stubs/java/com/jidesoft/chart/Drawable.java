/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

import java.awt.Graphics;

/**
 * Something a {@link Chart} paints over its plot area, in the chart's data coordinates.
 */
public interface Drawable {

	/**
	 * Paints this drawable; the chart calls it with a graphics clipped to the plot area.
	 */
	void draw(Graphics g);
}

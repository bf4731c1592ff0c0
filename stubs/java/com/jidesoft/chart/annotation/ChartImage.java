/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.annotation;

import com.jidesoft.chart.Chart;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * An image stretched, upright, over a rectangle given by two corners in data coordinates.
 */
public class ChartImage {

	private final double x1, y1, x2, y2;
	private final Image image;

	/**
	 * Creates the annotation over the corners (x1, y1) and (x2, y2).
	 */
	public ChartImage(double x1, double y1, double x2, double y2, Image image) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.image = image;
	}

	/**
	 * Paints the image into the pixel rectangle of its corners on the chart.
	 */
	public void draw(Graphics2D g, Chart chart) {
		Rectangle2D r = chart.toPixelRect(x1, x2, y1, y2, false);
		g.drawImage(image, (int) Math.round(r.getX()), (int) Math.round(r.getY()), (int) Math.round(r.getWidth()),
				(int) Math.round(r.getHeight()), null);
	}
}

/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A band over an x interval at the full height of the plot area.
 */
public class IntervalMarker implements Drawable {

	private final Chart chart;
	private final double start, end;
	private final Paint paint;
	private boolean atFront = true;

	/**
	 * Creates a band over [start,end] of the chart's x axis.
	 */
	public IntervalMarker(Chart chart, double start, double end, Paint paint) {
		this.chart = chart;
		this.start = start;
		this.end = end;
		this.paint = paint;
	}

	/**
	 * Paints the band in front of the models (true, the default) or behind them.
	 */
	public void setAtFront(boolean atFront) {
		this.atFront = atFront;
	}

	/**
	 * Tells whether the band is painted in front of the models.
	 */
	public boolean isAtFront() {
		return atFront;
	}

	/**
	 * Fills the band.
	 */
	public void draw(Graphics g) {
		Chart c = Chart.painting() != null ? Chart.painting() : chart;
		Rectangle plot = c.getPlotBounds();
		Rectangle2D r = c.toPixelRect(start, end, 0, 0, true);
		((Graphics2D) g).setPaint(paint);
		((Graphics2D) g).fill(new Rectangle2D.Double(r.getX(), plot.y, r.getWidth(), plot.height));
	}
}

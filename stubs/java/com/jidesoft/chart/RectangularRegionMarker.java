/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart;

import com.jidesoft.range.NumericRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A filled and outlined rectangle given in the data coordinates of its chart.
 */
public class RectangularRegionMarker implements Drawable {

	private Chart chart;
	private NumericRange xInterval = new NumericRange(0, 0);
	private NumericRange yInterval = new NumericRange(0, 0);
	private Paint fill = new Color(128, 128, 128, 60);
	private Color outlineColor;
	private Stroke outlineStroke = new BasicStroke(1f);
	private boolean visible = true;

	/**
	 * Creates a marker painted on the chart it is added to.
	 */
	public RectangularRegionMarker() {
	}

	/**
	 * Creates an empty marker for a chart; its intervals are set afterwards.
	 */
	public RectangularRegionMarker(Chart chart) {
		this.chart = chart;
	}

	/**
	 * Creates a marker over [xMin,xMax] x [yMin,yMax] (bounds in any order) filled with the paint.
	 */
	public RectangularRegionMarker(Chart chart, double xMin, double xMax, double yMin, double yMax, Paint fill) {
		this.chart = chart;
		this.xInterval = range(xMin, xMax);
		this.yInterval = range(yMin, yMax);
		this.fill = fill;
	}

	private static NumericRange range(double a, double b) {
		return new NumericRange(Math.min(a, b), Math.max(a, b));
	}

	/**
	 * Sets the x extent.
	 */
	public void setXInterval(double min, double max) {
		xInterval = range(min, max);
	}

	/**
	 * Returns the x extent.
	 */
	public NumericRange getXInterval() {
		return xInterval;
	}

	/**
	 * Sets the y extent.
	 */
	public void setYInterval(double min, double max) {
		yInterval = range(min, max);
	}

	/**
	 * Sets the outline colour; null draws no outline.
	 */
	public void setOutlineColor(Color color) {
		outlineColor = color;
	}

	/**
	 * Returns the outline colour.
	 */
	public Color getOutlineColor() {
		return outlineColor;
	}

	/**
	 * Sets the outline stroke.
	 */
	public void setOutlineStroke(Stroke stroke) {
		outlineStroke = stroke;
	}

	/**
	 * Sets the fill.
	 */
	public void setColor(Paint paint) {
		fill = paint;
	}

	/**
	 * Shows or hides the marker.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Fills the marker's rectangle and draws its outline, through the mapping of the chart being painted.
	 */
	public void draw(Graphics g) {
		Chart c = Chart.painting() != null ? Chart.painting() : chart;
		if (!visible || c == null)
			return;
		Rectangle2D r = c.toPixelRect(xInterval.getMin(), xInterval.getMax(), yInterval.getMin(), yInterval.getMax(), true);
		if (r.getWidth() < 0 || r.getHeight() < 0)
			return;
		Graphics2D g2 = (Graphics2D) g;
		if (fill != null) {
			g2.setPaint(fill);
			g2.fill(r);
		}
		if (outlineColor != null) {
			g2.setColor(outlineColor);
			g2.setStroke(outlineStroke);
			g2.draw(r);
		}
	}
}

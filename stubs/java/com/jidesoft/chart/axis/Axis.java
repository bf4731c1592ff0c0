/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A numeric chart axis: its range, ticks and look. It maps values to pixels along a plot edge and paints itself.
 */
public class Axis {

	private static final int TICK_LENGTH = 3;

	private NumericRange range;
	private DefaultNumericTickCalculator tickCalculator = new DefaultNumericTickCalculator();
	NumberFormat numberFormat;
	private Color axisColor = Color.GRAY, tickColor = Color.DARK_GRAY, tickLabelColor = Color.DARK_GRAY;
	private Font tickFont = new Font("Dialog", Font.PLAIN, 10);
	private boolean visible = true, flipped, ticksVisible = true, labelVisible = true;
	private int labelWidth = -1, tickLabelOffset = 2, minorTickLength = 2;
	private AxisPlacement placement = AxisPlacement.LEADING;
	private final List<Component> views = new CopyOnWriteArrayList<Component>();

	/**
	 * Creates an axis over a copy of the range.
	 */
	public Axis(Range<Double> range) {
		this.range = new NumericRange(Math.min(range.minimum(), range.maximum()), Math.max(range.minimum(), range.maximum()));
	}

	/** Registers a component to repaint when the axis changes. */
	public void addView(Component view) {
		if (!views.contains(view))
			views.add(view);
	}

	/** Unregisters a component. */
	public void removeView(Component view) {
		views.remove(view);
	}

	private void changed() {
		for (Component c : views)
			c.repaint();
	}

	/**
	 * Returns the range.
	 */
	public Range<Double> getRange() {
		return range;
	}

	/**
	 * Returns the displayed range (the range itself).
	 */
	public Range<Double> getOutputRange() {
		return range;
	}

	/**
	 * Sets the range from another one.
	 */
	public void setRange(Range<Double> r) {
		setRange(r.minimum(), r.maximum());
	}

	/**
	 * Sets the range (bounds in any order) and repaints the charts showing the axis.
	 */
	public void setRange(double min, double max) {
		range = new NumericRange(Math.min(min, max), Math.max(min, max));
		changed();
	}

	/** Returns the lower bound. */
	public double minimum() {
		return range.minimum();
	}

	/** Returns the upper bound. */
	public double maximum() {
		return range.maximum();
	}

	/** Tells whether the value lies in the range. */
	public boolean contains(double v) {
		return v >= range.minimum() && v <= range.maximum();
	}

	/**
	 * Sets how ticks are computed; it is asked at every paint.
	 */
	public void setTickCalculator(DefaultNumericTickCalculator calculator) {
		tickCalculator = calculator;
		changed();
	}

	/**
	 * Returns the ticks for the current range.
	 */
	public Tick[] getTicks() {
		tickCalculator.numberFormat = numberFormat;
		Tick[] ticks = tickCalculator.calculateTicks(range);
		return ticks == null ? new Tick[0] : ticks;
	}

	/** Sets the colour of the axis line. */
	public void setAxisColor(Color color) {
		axisColor = color;
		changed();
	}

	/** Sets the colour of the tick marks. */
	public void setTickColor(Color color) {
		tickColor = color;
		changed();
	}

	/** Sets the colour of the tick labels. */
	public void setTickLabelColor(Color color) {
		tickLabelColor = color;
		changed();
	}

	/** Sets the font of the tick labels. */
	public void setTickFont(Font font) {
		tickFont = font;
		changed();
	}

	/** Shows or hides the axis; a hidden axis takes no room in the chart. */
	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	/** Tells whether the axis is shown. */
	public boolean isVisible() {
		return visible;
	}

	/** Reverses the axis: the maximum comes first (left or top). */
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		changed();
	}

	/** Sets the pixels reserved for the labels of a vertical axis; negative fits them to the labels. */
	public void setLabelWidth(int width) {
		labelWidth = width;
		changed();
	}

	/** Sets the gap between a tick mark and its label. */
	public void setTickLabelOffset(int offset) {
		tickLabelOffset = offset;
		changed();
	}

	/** Sets the length of minor tick marks. */
	public void setMinorTickLength(int length) {
		minorTickLength = length;
		changed();
	}

	/** Shows or hides the tick marks. */
	public void setTicksVisible(boolean visible) {
		ticksVisible = visible;
		changed();
	}

	/** Shows or hides the tick labels. */
	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
		changed();
	}

	/** Puts the axis at the leading edge (bottom, left) or the trailing one (top, right). */
	public void setPlacement(AxisPlacement placement) {
		this.placement = placement;
		changed();
	}

	/** Returns the placement. */
	public AxisPlacement getPlacement() {
		return placement;
	}

	/**
	 * Maps a value to a pixel along a plot edge starting at start with the given length; a vertical axis grows upwards.
	 */
	public double toPixel(double v, int start, int length, boolean vertical) {
		double size = range.maximum() - range.minimum();
		double f = size == 0 ? 0.5 : (v - range.minimum()) / size;
		if (vertical != flipped)
			f = 1 - f;
		return start + f * length;
	}

	/**
	 * Maps a pixel back to a value; the inverse of {@link #toPixel}.
	 */
	public double toValue(double pixel, int start, int length, boolean vertical) {
		double f = (pixel - start) / length;
		if (vertical != flipped)
			f = 1 - f;
		return range.minimum() + f * (range.maximum() - range.minimum());
	}

	private int tickLength(Tick t) {
		return !ticksVisible ? 0 : t.isMajor() ? TICK_LENGTH : Math.max(0, minorTickLength);
	}

	/**
	 * Returns the room the axis needs beside the plot: its width when vertical, else its height.
	 */
	public int getExtent(Component c, boolean vertical) {
		int tick = ticksVisible ? TICK_LENGTH : 0;
		if (!labelVisible)
			return tick;
		FontMetrics fm = c.getFontMetrics(tickFont);
		if (!vertical)
			return tick + Math.max(0, tickLabelOffset) + fm.getHeight();
		if (labelWidth >= 0)
			return tick + labelWidth;
		int w = 0;
		for (Tick t : getTicks())
			w = Math.max(w, fm.stringWidth(t.getLabel() == null ? "" : t.getLabel()));
		return tick + Math.max(0, tickLabelOffset) + w;
	}

	/**
	 * Paints the axis line, tick marks and labels along the plot rectangle's edge.
	 */
	public void paint(Graphics2D g, Component c, Rectangle plot, boolean vertical) {
		boolean trailing = placement == AxisPlacement.TRAILING;
		FontMetrics fm = c.getFontMetrics(tickFont);
		g.setFont(tickFont);
		int edge = vertical ? (trailing ? plot.x + plot.width : plot.x) : (trailing ? plot.y : plot.y + plot.height);
		g.setColor(axisColor);
		if (vertical)
			g.drawLine(edge, plot.y, edge, plot.y + plot.height);
		else
			g.drawLine(plot.x, edge, plot.x + plot.width, edge);
		int dir = trailing == vertical ? 1 : -1;
		int lastLabelEnd = Integer.MIN_VALUE;
		for (Tick t : getTicks()) {
			if (!contains(t.getPosition()))
				continue;
			int p = (int) Math.round(vertical ? toPixel(t.getPosition(), plot.y, plot.height, true)
					: toPixel(t.getPosition(), plot.x, plot.width, false));
			int len = tickLength(t);
			g.setColor(tickColor);
			if (len > 0) {
				if (vertical)
					g.drawLine(edge, p, edge + dir * len, p);
				else
					g.drawLine(p, edge, p, edge + dir * len);
			}
			String label = t.getLabel();
			if (!labelVisible || label == null || label.isEmpty())
				continue;
			int w = fm.stringWidth(label), gap = len + Math.max(0, tickLabelOffset);
			g.setColor(tickLabelColor);
			if (vertical) {
				int x = trailing ? edge + gap : Math.max(0, edge - gap - w);
				g.drawString(label, x, Math.max(fm.getAscent(), Math.min(c.getHeight() - fm.getDescent(), p + (fm.getAscent() - fm.getDescent()) / 2)));
			} else {
				int x = Math.max(0, Math.min(c.getWidth() - w, p - w / 2));
				if (x < lastLabelEnd + 4)
					continue;
				lastLabelEnd = x + w;
				g.drawString(label, x, trailing ? edge - gap - fm.getDescent() : edge + gap + fm.getAscent());
			}
		}
	}
}

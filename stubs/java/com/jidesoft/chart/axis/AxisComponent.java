/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

import com.jidesoft.chart.Chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A component painting one axis of a chart beside it (e.g. as a scroll pane's row header), aligned with its plot area.
 */
public class AxisComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private final Chart chart;
	private final Axis axis;

	/**
	 * Creates the component for an axis of the chart.
	 */
	public AxisComponent(Chart chart, Axis axis) {
		this.chart = chart;
		this.axis = axis;
		axis.addView(this);
	}

	private boolean isVertical() {
		return chart.getYAxis() == axis;
	}

	/**
	 * Returns the room the axis needs, by the chart's size.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = chart.getPreferredSize();
		int extent = axis.getExtent(this, isVertical());
		return isVertical() ? new Dimension(extent, d.height) : new Dimension(d.width, extent);
	}

	/**
	 * Paints the axis against the chart's plot area.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Rectangle plot = chart.getPlotBounds();
		if (isVertical())
			plot = new Rectangle(getWidth(), plot.y, 0, plot.height);
		else
			plot = new Rectangle(plot.x, 0, plot.width, 0);
		axis.paint((Graphics2D) g, this, plot, isVertical());
	}
}

/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.style;

import com.jidesoft.chart.PointShape;

import java.awt.Color;

/**
 * How a chart model is painted: point colour, shape and size, and whether points and lines are shown.
 * Styles are shared and changed in place; the chart reads them at every paint.
 */
public class ChartStyle {

	private Color pointColor;
	private PointShape pointShape = PointShape.DISC;
	private int pointSize = 5;
	private boolean pointsVisible = true, linesVisible;

	/**
	 * Creates a style showing points of the shape.
	 */
	public ChartStyle(Color color, PointShape shape) {
		this(color, shape, 5);
	}

	/**
	 * Creates a style showing points of the shape and size.
	 */
	public ChartStyle(Color color, PointShape shape, int size) {
		pointColor = color;
		pointShape = shape;
		pointSize = size;
	}

	/**
	 * Creates a style showing points and/or lines in the colour.
	 */
	public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
		pointColor = color;
		this.pointsVisible = pointsVisible;
		this.linesVisible = linesVisible;
	}

	/** Turns lines on and returns this style. */
	public ChartStyle withLines() {
		linesVisible = true;
		return this;
	}

	/** Returns the point shape. */
	public PointShape getPointShape() {
		return pointShape;
	}

	/** Sets the point shape. */
	public void setPointShape(PointShape shape) {
		pointShape = shape;
	}

	/** Returns the colour of points and lines. */
	public Color getPointColor() {
		return pointColor;
	}

	/** Sets the colour of points and lines. */
	public void setPointColor(Color color) {
		pointColor = color;
	}

	/** Returns the point size in pixels. */
	public int getPointSize() {
		return pointSize;
	}

	/** Tells whether points are drawn. */
	public boolean isPointsVisible() {
		return pointsVisible;
	}

	/** Tells whether the points are joined by lines. */
	public boolean isLinesVisible() {
		return linesVisible;
	}

	/** Returns the line width in pixels. */
	public float getLineWidth() {
		return 1f;
	}
}

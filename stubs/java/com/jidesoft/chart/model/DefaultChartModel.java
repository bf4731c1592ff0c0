/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.model;

import com.jidesoft.chart.annotation.ChartImage;
import com.jidesoft.range.Positionable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live list of points (and image annotations) a chart paints; the chart reads it at every paint.
 */
public class DefaultChartModel {

	private final String name;
	private final List<ChartPoint> points = new ArrayList<ChartPoint>();
	private final List<ChartImage> annotations = new CopyOnWriteArrayList<ChartImage>();

	/**
	 * Creates an unnamed model.
	 */
	public DefaultChartModel() {
		this(null);
	}

	/**
	 * Creates a named model.
	 */
	public DefaultChartModel(String name) {
		this.name = name;
	}

	/** Adds the point (x, y). */
	public synchronized DefaultChartModel addPoint(double x, double y) {
		return addPoint(new ChartPoint(x, y));
	}

	/** Adds a point. */
	public synchronized DefaultChartModel addPoint(ChartPoint point) {
		points.add(point);
		return this;
	}

	/** Adds the point at the two positions. */
	public synchronized DefaultChartModel addPoint(Positionable x, Positionable y) {
		return addPoint(new ChartPoint(x.position(), y.position()));
	}

	/** Removes every point. */
	public synchronized void clearPoints() {
		points.clear();
	}

	/** Returns the number of points. */
	public synchronized int getPointCount() {
		return points.size();
	}

	/** Returns a point. */
	public synchronized ChartPoint getPoint(int index) {
		return points.get(index);
	}

	/** Adds an image annotation, painted under the points. */
	public void addAnnotation(ChartImage annotation) {
		annotations.add(annotation);
	}

	/** Returns the annotations. */
	public List<ChartImage> getAnnotations() {
		return annotations;
	}

	@Override
	public String toString() {
		return name == null ? super.toString() : name;
	}
}

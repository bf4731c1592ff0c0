/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A point of a chart model, in data coordinates.
 */
public class ChartPoint {

	private final Position x, y;

	/**
	 * Creates the point (x, y).
	 */
	public ChartPoint(double x, double y) {
		this.x = new Position(x);
		this.y = new Position(y);
	}

	/** Returns the x position. */
	public Positionable getX() {
		return x;
	}

	/** Returns the y position. */
	public Positionable getY() {
		return y;
	}

	/**
	 * A plain numeric position.
	 */
	private static final class Position implements Positionable {
		private final double value;

		Position(double value) {
			this.value = value;
		}

		public double position() {
			return value;
		}

		public int compareTo(Positionable o) {
			return Double.compare(value, o.position());
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}
}

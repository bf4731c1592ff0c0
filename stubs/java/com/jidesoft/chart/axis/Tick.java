/* Stand-in for JIDE Charts (com.jidesoft.chart), which no registry serves: a small plain-Swing replacement written from the project's calls. */
package com.jidesoft.chart.axis;

/**
 * A tick of an axis: a position and its label. Major ticks (the default) carry the major grid lines.
 */
public class Tick {

	private final double position;
	private final String label;
	private boolean major = true;

	/**
	 * Creates a major tick.
	 */
	public Tick(double position, String label) {
		this.position = position;
		this.label = label;
	}

	/** Marks the tick major or minor. */
	public void setMajor(boolean major) {
		this.major = major;
	}

	/** Tells whether the tick is major. */
	public boolean isMajor() {
		return major;
	}

	/** Returns the position. */
	public double getPosition() {
		return position;
	}

	/** Returns the label. */
	public String getLabel() {
		return label;
	}
}

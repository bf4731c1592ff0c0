package com.telvizo.genepanel.utility;

/**
 * All cytobands of one chromosome as parallel arrays sorted by position: band names, stains and
 * start/stop pairs ({@code [i][0]} = start, {@code [i][1]} = stop, in base pairs).
 */
public class CytobandInfo {

	private final String[] label;
	private final String[] stain;
	private final double[][] startStop;

	/**
	 * Creates the band list of one chromosome.
	 */
	public CytobandInfo(String[] label, String[] stain, double[][] startStop) {
		// The arrays are stored and returned without copying, so a change through any getter shows
		// everywhere; the three must have equal length.
		this.label = label;
		this.stain = stain;
		this.startStop = startStop;
	}

	/**
	 * @return the band names, e.g. "p36.33"
	 */
	public String[] getLabel() {
		return label;
	}

	/**
	 * @return the Giemsa stains of the bands
	 */
	public String[] getStain() {
		return stain;
	}

	/**
	 * @return the start and stop of each band
	 */
	public double[][] getStartStop() {
		return startStop;
	}
}

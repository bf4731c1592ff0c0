package com.telvizo.genepanel.utility;

/**
 * One cytoband of a chromosome: its name (e.g. "p36.33"), its Giemsa stain (gneg, gpos25 ... gpos100, acen, gvar,
 * stalk) and its position in base pairs.
 */
public class BandInfo {

	public String label;
	public String stain;
	/**
	 * An int is large enough: the longest human chromosome is about 249 million bases.
	 */
	public int start;
	public int stop;
}

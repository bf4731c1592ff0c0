package com.telvizo.gui.cytoband;

import java.io.Serializable;

/**
 * Location of one gene for the gene-name search of the location box: upper-case symbol, chromosome number
 * (1..22, X = 23, Y = 24), start and stop. The shipped gene tables are serialized arrays of it, sorted by symbol.
 */
public class GeneLocationObject implements Serializable {

	/**
	 * The shipped gene tables are serialized arrays of this class, so changing its fields or this
	 * id can stop them loading.
	 */
	private static final long serialVersionUID = 1L;

	private String gene;
	private int chr;
	private int start;
	private int stop;

	/** @return the upper-case gene symbol */
	public String getGene() {
		return gene;
	}

	/** Sets the gene symbol. */
	public void setGene(String gene) {
		this.gene = gene;
	}

	/** Sets the chromosome number, X = 23, Y = 24. */
	public void setChr(int chr) {
		this.chr = chr;
	}

	/** @return the start position */
	public int getStart() {
		return start;
	}

	/** Sets the start position. */
	public void setStart(int start) {
		this.start = start;
	}

	/** @return the stop position */
	public int getStop() {
		return stop;
	}

	/** Sets the stop position. */
	public void setStop(int stop) {
		this.stop = stop;
	}

	/** @return the chromosome name, "chr1".."chr22", "chrX" or "chrY" */
	public String getChromosome() {
		// 23 and 24 map to X and Y. Any other number is used as is, so the unset value 0 gives
		// "chr0".
		return "chr" + (chr == 23 ? "X" : chr == 24 ? "Y" : String.valueOf(chr));
	}

	/** @return the location as the location box shows it, e.g. "chr17 : 7661779 - 7687538" */
	@Override
	public String toString() {
		return getChromosome() + " : " + start + " - " + stop;
	}
}

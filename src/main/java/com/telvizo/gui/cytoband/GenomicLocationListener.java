package com.telvizo.gui.cytoband;

/**
 * Interface for genomic location listener which will respond  if genomic location is changed accordingly.
 * 
 *
 */
public interface GenomicLocationListener {
	
	/**
	 * Called from the object if the genomic location (ie: chromosome name, start or stop) is changed.
	 */
	public void genomicLocationUpdate();
	
	/**
	 * 
	 * @return String , Group key of this listener
	 */
	public String getGroupKey();
}

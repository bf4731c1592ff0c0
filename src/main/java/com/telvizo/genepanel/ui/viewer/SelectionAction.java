package com.telvizo.genepanel.ui.viewer;

/**
 * The host's side of the previous/next feature buttons: the host moves the selection of its results table.
 */
public interface SelectionAction {

	/**
	 * Moves the selection one row down ("N->chr:start-stop") or up ("P->chr:start-stop").
	 */
	void act(String locus);

	/**
	 * @return true when the selection is on the first or last row, so the button just used can be disabled
	 */
	boolean isEndLocation();

	/**
	 * @return the locus of the selected row as "chr17:7577064-7577064", null or empty when there is none
	 */
	String getCurrentChrStartStop();
}

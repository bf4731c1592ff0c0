package com.telvizo.genepanel.ui.viewer;

/**
 * Kinds of files a genome viewer loads.
 */
public enum FileType {
	/** Annotation track (BED). */
	Track
}

package com.telvizo.genepanel.utility;

/**
 * Checked exception of the genome viewer: a file could not be loaded, saved or replaced.
 */
public class GPRException extends Exception {

	/**
	 * Serialization version id of this exception, which declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
}

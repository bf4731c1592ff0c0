package com.telvizo.genepanel.utility;

/**
 * Checked exception of the genome viewer: a file could not be loaded, saved or replaced.
 */
public class GPRException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public GPRException(String message) {
		super(message);
	}

	/** Creates the exception with a message and its cause. */
	public GPRException(String message, Throwable cause) {
		super(message, cause);
	}

	/** Creates the exception from its cause. */
	public GPRException(Throwable cause) {
		super(cause);
	}
}

/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.controller;

import savant.util.Range;

/** The chromosome and range the track views show. */
public class LocationController {
	private static final LocationController INSTANCE = new LocationController();
	private String reference;
	private Range range;

	/** The single controller. */
	public static LocationController getInstance() {
		return INSTANCE;
	}

	/** Sets the current chromosome and range (the start is kept at 1 or more). */
	public synchronized void setLocation(String ref, Range r) {
		reference = ref;
		range = r.getFrom() < 1 ? new Range(1, r.getTo() - r.getFrom() + 1) : r;
	}

	/** The current range, or null before any is set. */
	public synchronized Range getRange() {
		return range;
	}

	/** The current chromosome, or null before any is set. */
	public synchronized String getReferenceName() {
		return reference;
	}
}

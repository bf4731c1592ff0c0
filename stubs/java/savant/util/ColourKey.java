/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

/** The colours a track's scheme holds. */
public enum ColourKey {
	FORWARD_STRAND, REVERSE_STRAND, INTERVAL_LINE, INTERVAL_TEXT;

	/** A stable, unique name (also used as a preference key). */
	public String getName() {
		return name();
	}
}

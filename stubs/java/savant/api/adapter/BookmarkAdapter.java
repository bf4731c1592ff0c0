/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.adapter;

/** A bookmarked place: chromosome, range and annotation. */
public interface BookmarkAdapter {
	/** The chromosome. */
	String getReference();

	/** The range. */
	RangeAdapter getRange();

	/** The annotation (feature name), or null. */
	String getAnnotation();
}

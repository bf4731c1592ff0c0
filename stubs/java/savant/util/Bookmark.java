/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import savant.api.adapter.BookmarkAdapter;

/** A bookmarked range of a chromosome, with an optional annotation. */
public class Bookmark implements BookmarkAdapter {
	private final String reference;
	private final Range range;
	private final String annotation;

	/** A bookmark of the range; with margin, a tenth of its length is added on each side. */
	public Bookmark(String reference, Range range, boolean margin) {
		this(reference, margin ? new Range(Math.max(1, range.getFrom() - range.getLength() / 10), range.getTo() + range.getLength() / 10) : range, null);
	}

	/** A bookmark of the range named by the annotation. */
	public Bookmark(String reference, Range range, String annotation) {
		this.reference = reference;
		this.range = range;
		this.annotation = annotation;
	}

	@Override
	public String getReference() {
		return reference;
	}

	@Override
	public Range getRange() {
		return range;
	}

	@Override
	public String getAnnotation() {
		return annotation;
	}
}

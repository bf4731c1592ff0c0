/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.selection;

/** Bookmark preferences. */
public abstract class AbstractBookmarkManager {
	/** Whether new bookmarks get a margin around their range: this stand-in has no such preference, so never. */
	public static boolean isMargin() {
		return false;
	}
}

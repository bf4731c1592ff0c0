/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.exception;

/** Creation of a track was cancelled. */
public class SavantTrackCreationCancelledException extends Exception {
	private static final long serialVersionUID = 1L;
}

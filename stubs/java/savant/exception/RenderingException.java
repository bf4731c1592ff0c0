/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.exception;

/** A track could not be rendered; the priority given is not kept. */
public class RenderingException extends Exception {
	private static final long serialVersionUID = 1L;

	/** An exception with a message and a priority. */
	public RenderingException(String message, int priority) {
		super(message);
	}
}

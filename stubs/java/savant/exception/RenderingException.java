/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.exception;

/** A track could not be rendered; the priority tells how serious it is. */
public class RenderingException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int priority;

	/** An exception with a message and a priority. */
	public RenderingException(String message, int priority) {
		super(message);
		this.priority = priority;
	}

	/** The priority given. */
	public int getPriority() {
		return priority;
	}
}

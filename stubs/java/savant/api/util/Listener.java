/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.util;

/** Receives events of one kind. */
public interface Listener<E> {
	/** Called with each event. */
	void handleEvent(E event);
}

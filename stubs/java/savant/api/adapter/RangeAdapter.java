/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.adapter;

/** A range of bases. */
public interface RangeAdapter {
	/** First base. */
	int getFrom();

	/** Last base. */
	int getTo();
}

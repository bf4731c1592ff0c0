/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** A record covering an interval of a chromosome. */
public interface IntervalRecord extends Record {
	/** The interval covered. */
	Interval getInterval();

	/** The record's name, or null. */
	String getName();
}

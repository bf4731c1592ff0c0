/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** A record read from a data source. */
public interface Record {
	/** The chromosome (reference) of the record. */
	String getReference();
}

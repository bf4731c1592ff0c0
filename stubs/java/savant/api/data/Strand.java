/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** Strand of a record. */
public enum Strand {
	FORWARD, REVERSE
}

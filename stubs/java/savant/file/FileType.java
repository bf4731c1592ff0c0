/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.file;

/** Kind of input file for formatting. */
public enum FileType {
	INTERVAL_BED
}

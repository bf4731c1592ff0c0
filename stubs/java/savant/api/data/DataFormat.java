/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.data;

/** Kind of records a data source gives. */
public enum DataFormat {
	RICH_INTERVAL
}

/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.util;

/** Resolution at which a data source is asked for records. */
public enum Resolution {
	HIGH
}

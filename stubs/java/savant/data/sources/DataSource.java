/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.data.sources;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.TreeMap;

import savant.api.adapter.BookmarkAdapter;
import savant.api.adapter.RangeAdapter;
import savant.api.data.DataFormat;
import savant.api.data.Record;
import savant.api.util.Resolution;

/** A source of records for a track. */
public abstract class DataSource {
	/** The records of the chromosome overlapping the range (filter: unused, may be null). */
	public abstract List<Record> getRecords(String ref, RangeAdapter range, Resolution resolution, Object filter) throws IOException, InterruptedException;

	/** The kind of records given. */
	public abstract DataFormat getDataFormat();

	/** Where the data comes from. */
	public abstract URI getURI();

	/** Feature name to the places of the features with that name; null when the source has none. */
	public TreeMap<String, List<BookmarkAdapter>> getDictionary() {
		return null;
	}

	/** Number of places in the dictionary. */
	public int getDictionaryCount() {
		TreeMap<String, List<BookmarkAdapter>> d = getDictionary();
		int n = 0;
		if (d != null) {
			for (List<BookmarkAdapter> l : d.values()) {
				n += l.size();
			}
		}
		return n;
	}

	/** Releases the files held. */
	public abstract void close();
}

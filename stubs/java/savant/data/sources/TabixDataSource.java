/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.data.sources;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import htsjdk.samtools.util.BlockCompressedInputStream;
import htsjdk.tribble.bed.BEDCodec;
import htsjdk.tribble.index.IndexFactory;
import htsjdk.tribble.index.tabix.TabixFormat;
import htsjdk.tribble.readers.TabixReader;
import savant.api.adapter.BookmarkAdapter;
import savant.api.adapter.RangeAdapter;
import savant.api.data.DataFormat;
import savant.api.data.Record;
import savant.api.util.Resolution;
import savant.data.types.BEDIntervalRecord;
import savant.util.Bookmark;
import savant.util.Range;

/** Reads BED records from a bgzip-compressed, tabix-indexed file (the index is built when missing). */
public class TabixDataSource extends DataSource {
	private final URI uri;
	private final File file;
	private TabixReader reader;
	private TreeMap<String, List<BookmarkAdapter>> dictionary;

	/** Opens the file and its index file.tbi; fails when the file is not sorted bgzip BED. */
	public TabixDataSource(URI uri) throws IOException {
		this.uri = uri;
		this.file = new File(uri);
		File index = new File(file.getPath() + ".tbi");
		if (!index.exists()) {
			try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
				if (!BlockCompressedInputStream.isValidFile(in)) {
					throw new IOException(file + " is not bgzip-compressed");
				}
				IndexFactory.createTabixIndex(file, new BEDCodec(), TabixFormat.BED, null).writeBasedOnFeaturePath(file.toPath());
			} catch (RuntimeException e) {
				throw new IOException("Cannot index " + file + ": " + e.getMessage(), e);
			}
		}
		reader();
	}

	private synchronized TabixReader reader() throws IOException {
		if (reader == null) {
			reader = new TabixReader(file.getPath());
		}
		return reader;
	}

	/** The file's name for a chromosome: as given, or with "chr" added or removed, ignoring case. */
	private String fileReference(String ref) throws IOException {
		String bare = ref.toLowerCase().startsWith("chr") ? ref.substring(3) : ref;
		for (String c : reader().getChromosomes()) {
			String cBare = c.toLowerCase().startsWith("chr") ? c.substring(3) : c;
			if (c.equals(ref) || cBare.equalsIgnoreCase(bare)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public synchronized List<Record> getRecords(String ref, RangeAdapter range, Resolution resolution, Object filter) throws IOException, InterruptedException {
		List<Record> result = new ArrayList<Record>();
		String fileRef = fileReference(ref);
		if (fileRef == null) {
			return result;
		}
		TabixReader.Iterator it = reader().query(fileRef, Math.max(0, range.getFrom() - 1), range.getTo());
		for (String line = it.next(); line != null; line = it.next()) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			if (isData(line)) {
				result.add(new BEDIntervalRecord(ref, line.split("\t")));
			}
		}
		return result;
	}

	private static boolean isData(String line) {
		return !line.isEmpty() && !line.startsWith("#") && !line.startsWith("track") && !line.startsWith("browser");
	}

	@Override
	public DataFormat getDataFormat() {
		return DataFormat.RICH_INTERVAL;
	}

	@Override
	public URI getURI() {
		return uri;
	}

	/** Every feature by name (unnamed ones by chr:start-end), read once from the whole file. */
	@Override
	public synchronized TreeMap<String, List<BookmarkAdapter>> getDictionary() {
		if (dictionary == null) {
			TreeMap<String, List<BookmarkAdapter>> d = new TreeMap<String, List<BookmarkAdapter>>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new BlockCompressedInputStream(file), StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (isData(line)) {
						String[] c = line.split("\t");
						BEDIntervalRecord r = new BEDIntervalRecord(c[0], c);
						Range range = new Range(r.getInterval().getStart(), r.getInterval().getEnd());
						String key = r.getName() != null ? r.getName() : c[0] + ":" + range;
						d.computeIfAbsent(key, k -> new ArrayList<BookmarkAdapter>()).add(new Bookmark(c[0], range, r.getName()));
					}
				}
				dictionary = d;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dictionary;
	}

	/** Releases the reader; a later query opens it again. */
	@Override
	public synchronized void close() {
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}
}

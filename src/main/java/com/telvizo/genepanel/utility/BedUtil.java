package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;

import com.telvizo.genepanel.entities.Track;

/**
 * Reading and checking of BED track files.
 */
public class BedUtil {

	/**
	 * A quoted value may hold spaces; an unquoted one ends at whitespace. E.g. name="My genes"
	 * gives My genes.
	 */
	private static final Pattern TRACK_NAME = Pattern.compile("name=(\"[^\"]*\"|\\S+)");

	/**
	 * Splits a BED file (plain or gzip) into its tracks, each begun by a "track" line or by the first data line,
	 * writes each track to &lt;tracksFolder&gt;/&lt;trackID&gt;/&lt;name&gt;.bed and checks its data lines (at least
	 * chrom, start and end, tab-separated; whole-number start and end; 0 &lt;= start &lt;= end). "#" and "browser"
	 * lines and blank lines are skipped.
	 * 
	 * @param errorInfo receives trackID - message of the first error of each invalid track
	 * @return trackID - track, in file order; empty when the file holds no data line or cannot be read
	 */
	public static Map<String, Track> splitBedFileNew(String bedFilePath, Map<String, String> errorInfo, File tracksFolder) {
		Map<String, Track> tracks = new LinkedHashMap<String, Track>();
		// E.g. "genes.bed.gz" gives "genes" and "x.txt" gives "x", while "a.csv" stays "a.csv".
		String baseName = new File(bedFilePath).getName().replaceAll("(\\.bed|\\.txt)?(\\.gz)?$", "");
		Track track = null;
		PrintWriter out = null;
		String trackLine = null;
		// The reader uses the platform's default charset.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(open(bedFilePath)))) {
			String line;
			int lineNo = 0;
			while ((line = in.readLine()) != null) {
				lineNo++;
				// A track line closes the previous track. The next data line opens a new one, so a
				// track line with no data after it makes no track.
				if (line.startsWith("track")) {
					if (out != null) {
						out.close();
						out = null;
					}
					track = null;
					trackLine = line;
				} else if (!line.trim().isEmpty() && !line.startsWith("#") && !line.startsWith("browser")) {
					if (track == null) {
						// Data before any track line has no name and takes the file's base name.
						Matcher m = TRACK_NAME.matcher(trackLine == null ? "" : trackLine);
						// E.g. the unnamed second track of "genes.bed" is "genes_2", while the
						// first keeps "genes".
						String name = m.find() ? m.group(1).replace("\"", "") : baseName + (tracks.isEmpty() ? "" : "_" + (tracks.size() + 1));
						// A random id gives every import its own folder, so tracks of equal names
						// never clash.
						String id = "Track" + UUID.randomUUID().toString().replace("-", "");
						File folder = new File(tracksFolder, id);
						folder.mkdirs();
						track = new Track(id, name, folder.getAbsolutePath());
						tracks.put(id, track);
						// Characters other than letters, digits, "_", "." and "-" become "_", e.g.
						// "My genes" is written to My_genes.bed.
						out = new PrintWriter(new File(folder, name.replaceAll("[^\\w.-]", "_") + ".bed"));
						if (trackLine != null) {
							out.println(trackLine);
						}
					}
					// Invalid lines are written anyway; their errors are only reported.
					out.println(line);
					String error = checkLine(line);
					// Only the first error of each track is kept.
					if (error != null && !errorInfo.containsKey(track.getTrackID())) {
						// The count starts at 1 and includes skipped lines, so it matches the line
						// number in the source file.
						errorInfo.put(track.getTrackID(), String.format(error, track.getName(), lineNo));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// After a read error no track folder is kept and no track is returned. Messages
			// already in errorInfo stay.
			tracks.values().forEach(t -> FileUtils.deleteQuietly(new File(t.getSavedFolderPath())));
			tracks.clear();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return tracks;
	}

	private static InputStream open(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// Only the ".gz" suffix decides. GZIPInputStream reads the header at once and throws
			// on other data, so the file stream is closed before rethrowing.
			return path.endsWith(".gz") ? new GZIPInputStream(in) : in;
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}

	/**
	 * @return the message pattern (%s track name, %d line number) of the line's error, null if the line is valid
	 */
	private static String checkLine(String line) {
		// Columns must be separated by tabs: a line separated by spaces has one column and fails.
		String[] cols = line.split("\t");
		if (cols.length < 3) {
			return Messages.getMessage(300300);
		}
		try {
			long start = Long.parseLong(cols[1].trim());
			long end = Long.parseLong(cols[2].trim());
			// start equal to end passes. E.g. "chr1\t100\t50" fails with message 300302.
			return start < 0 || start > end ? Messages.getMessage(300302) : null;
		} catch (NumberFormatException e) {
			return Messages.getMessage(300301);
		}
	}
}

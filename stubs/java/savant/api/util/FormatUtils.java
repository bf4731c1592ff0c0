/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.util;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import htsjdk.samtools.util.BlockCompressedOutputStream;
import htsjdk.tribble.bed.BEDCodec;
import htsjdk.tribble.index.IndexFactory;
import htsjdk.tribble.index.tabix.TabixFormat;
import savant.file.FileType;

/** Turns plain track files into the indexed form tracks read. */
public class FormatUtils {
	/**
	 * Sorts a plain BED file by chromosome and start, writes it bgzip-compressed to out and its tabix index to
	 * out.tbi. Comment, track and browser lines stay on top; blank lines and lines without numeric positions are
	 * dropped. The flag is not used. Returns false when anything fails.
	 */
	public static boolean formatFile(File in, File out, FileType type, boolean flag) {
		try {
			List<String> header = new ArrayList<String>();
			List<String[]> rows = new ArrayList<String[]>();
			for (String line : Files.readAllLines(in.toPath(), StandardCharsets.UTF_8)) {
				line = line.replace("\r", "");
				if (line.startsWith("#") || line.startsWith("track") || line.startsWith("browser")) {
					header.add(line);
				} else if (line.matches("[^\t]+\t *\\d+ *\t *\\d+.*")) {
					rows.add(line.split("\t", 3));
				}
			}
			rows.sort(Comparator.<String[], String>comparing(r -> r[0]).thenComparingInt(r -> Integer.parseInt(r[1].trim())));
			try (OutputStream os = new BlockCompressedOutputStream(out)) {
				for (String h : header) {
					os.write((h + "\n").getBytes(StandardCharsets.UTF_8));
				}
				for (String[] r : rows) {
					os.write((String.join("\t", r) + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			IndexFactory.createTabixIndex(out, new BEDCodec(), TabixFormat.BED, null).writeBasedOnFeaturePath(out.toPath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

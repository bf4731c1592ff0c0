package com.telvizo.genepanel.utility;

import htsjdk.samtools.util.BlockCompressedOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the genome viewer: the flanks around a shown feature or window, and BGZF compression of track files.
 */
public class GenePanelUtility {

	/** Smallest flank in base pairs put on each side of a feature, so a single base still shows a window. */
	private static final int MIN_FLANK = 50;

	/**
	 * Compresses a file with BGZF (block gzip), the form tabix indexes.
	 * 
	 * @return true when the compressed file was written
	 */
	public static boolean createGZip(File src, File dest) {
		// Both streams are closed on leaving the block, even on failure. Closing the BGZF stream
		// writes its last block.
		try (InputStream in = new FileInputStream(src); OutputStream out = new BlockCompressedOutputStream(dest)) {
			in.transferTo(out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The window that shows a feature: the feature with a flank of a tenth of its length (at least 50 bp) on
	 * each side, kept inside the chromosome.
	 * 
	 * @param chr chromosome, with or without the "chr" prefix
	 * @param start feature start (digits, commas allowed)
	 * @param end feature end
	 * @return {start, stop}
	 * @throws NumberFormatException when start or end is not a number
	 */
	public static int[] getStartStopWithFlank(String chr, String start, String end) {
		String chrName = chr.trim().startsWith("chr") ? chr.trim() : "chr" + chr.trim();
		// Commas are removed before parsing, so "1,234,567" gives 1234567.
		int from = Integer.parseInt(start.replace(",", "").trim());
		int to = Integer.parseInt(end.replace(",", "").trim());
		if (from > to) {
			int swap = from;
			from = to;
			to = swap;
		}
		// For example, 2,000..12,000 gets a flank of 1,000, while 100..200 gets 10, raised to 50.
		int flank = Math.max((to - from) / 10, MIN_FLANK);
		int maxStop = GenomeBuild.getChrMaxStop(chrName);
		from = Math.max(0, from - flank);
		// A chromosome not in the build has max stop 0, so the stop is then not clamped.
		to = maxStop > 0 ? Math.min(maxStop, to + flank) : to + flank;
		return new int[] { from, to };
	}

	/**
	 * The range whose data are read for a shown window: the window widened by half its width on each side, so a
	 * pan does not show an empty edge before the data are reloaded.
	 * 
	 * @return {start, stop}, the start not below 0
	 */
	public static int[] getActualStartStopWithFlank(int start, int end) {
		// For example, 1,000..3,000 has a flank of 1,000 and gives 0..4,000 with the start
		// clamped. The stop is not clamped to the chromosome.
		int flank = (end - start) / 2;
		return new int[] { Math.max(0, start - flank), end + flank };
	}
}

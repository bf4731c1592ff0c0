package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chromosome names, lengths and cytobands of the current genome build (hg19 or hg38). They are read from the
 * shipped UCSC-style table {@code /config/cytoBand_<build>.txt} (chrom, start, end, band name, stain); a
 * chromosome ends where its last band ends.
 */
public class GenomeBuild {

	private static String build;
	private static Map<String, CytobandInfo> cytobands;

	/**
	 * Selects the genome build and loads its cytoband table.
	 * 
	 * @param newBuild "hg19" or "hg38"; null means the system property GENOME_BUILD (hg19 when unset)
	 */
	public static synchronized void setBuild(String newBuild) {
		if (newBuild == null) {
			newBuild = System.getProperty("GENOME_BUILD", "hg19");
		}
		// The same build is not read twice. A first call with null still loads, because build
		// starts as null.
		if (newBuild.equals(build)) {
			return;
		}
		InputStream in = GenomeBuild.class.getResourceAsStream("/config/cytoBand_" + newBuild + ".txt");
		if (in == null) {
			throw new IllegalArgumentException("No cytoband table for genome build " + newBuild);
		}
		// LinkedHashMap keeps the table's chromosome order, which getAllChromosomes returns and
		// chromosome numbers are derived from.
		Map<String, List<String[]>> rows = new LinkedHashMap<String, List<String[]>>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				// Rows with fewer than five tab-separated fields, such as blank lines, are
				// skipped. Bands keep their file order.
				if (fields.length >= 5) {
					rows.computeIfAbsent(fields[0], k -> new ArrayList<String[]>()).add(fields);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Map<String, CytobandInfo> bands = new LinkedHashMap<String, CytobandInfo>();
		for (Map.Entry<String, List<String[]>> entry : rows.entrySet()) {
			List<String[]> list = entry.getValue();
			String[] labels = new String[list.size()];
			String[] stains = new String[list.size()];
			double[][] startStop = new double[list.size()][2];
			for (int i = 0; i < list.size(); i++) {
				String[] fields = list.get(i);
				startStop[i][0] = Double.parseDouble(fields[1]);
				startStop[i][1] = Double.parseDouble(fields[2]);
				labels[i] = fields[3];
				stains[i] = fields[4];
			}
			bands.put(entry.getKey(), new CytobandInfo(labels, stains, startStop));
		}
		// Both fields change only after the whole table has parsed, so a failed load keeps the
		// previous build.
		cytobands = bands;
		build = newBuild;
	}

	private static synchronized Map<String, CytobandInfo> getCytobands() {
		if (cytobands == null) {
			// First use without setBuild loads the default build.
			setBuild(null);
		}
		return cytobands;
	}

	/**
	 * @return the bands of the chromosome, or null for an unknown chromosome
	 */
	public static CytobandInfo getCytoband(String chrName) {
		return getCytobands().get(chrName);
	}

	/**
	 * @return the length of the chromosome (end of its last band), 0 for an unknown chromosome
	 */
	public static int getChrMaxStop(String chrName) {
		CytobandInfo info = getCytoband(chrName);
		if (info == null) {
			return 0;
		}
		double[][] startStop = info.getStartStop();
		// The length comes from the last band, so bands must be sorted by position. A chromosome
		// in the map always has at least one band.
		return (int) startStop[startStop.length - 1][1];
	}

	/**
	 * @return the start of the chromosome's first band (0), 0 for an unknown chromosome
	 */
	public static long getChrMinStart(String chrName) {
		CytobandInfo info = getCytoband(chrName);
		return info == null ? 0 : (long) info.getStartStop()[0][0];
	}

	/**
	 * @return the length of the longest chromosome of the build
	 */
	public static long getAllChrMaxStop() {
		long max = 0;
		for (String chr : getAllChromosomes()) {
			max = Math.max(max, getChrMaxStop(chr));
		}
		return max;
	}

	/**
	 * @return the chromosome names of the build in table order: chr1 .. chr22, chrX, chrY
	 */
	public static String[] getAllChromosomes() {
		return getCytobands().keySet().toArray(new String[0]);
	}
}

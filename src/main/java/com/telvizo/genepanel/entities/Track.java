package com.telvizo.genepanel.entities;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import com.telvizo.genepanel.utility.PipelineUtil;

/**
 * An annotation track registered with the application: its id, name and the folder its files are saved in.
 * System tracks of a genome build are shipped on the class path under /tracks/&lt;build&gt;/.
 */
public class Track {

	private final String trackID;
	private final String name;
	private final String savedFolderPath;

	/**
	 * Creates a track saved in the given folder.
	 */
	public Track(String trackID, String name, String savedFolderPath) {
		this.trackID = trackID;
		this.name = name;
		this.savedFolderPath = savedFolderPath;
	}

	/** @return the track id, also the name of its folder under the tracks folder for imported tracks */
	public String getTrackID() {
		return trackID;
	}

	/** @return the track name */
	public String getName() {
		return name;
	}

	/** @return the folder holding the track's files */
	public String getSavedFolderPath() {
		return savedFolderPath;
	}

	/**
	 * @return the system track files (plain .bed/.txt) of the build, sorted by name; empty when there are none
	 */
	public static ArrayList<File> getTrackFileList(String genomeBuild) {
		ArrayList<File> files = new ArrayList<File>();
		File folder = getSystemTrackFolder(genomeBuild);
		File[] list = folder == null ? null : folder.listFiles((dir, n) -> n.endsWith(".bed") || n.endsWith(".txt"));
		if (list != null) {
			Arrays.sort(list);
			files.addAll(Arrays.asList(list));
		}
		return files;
	}

	/**
	 * Finds a track by name (a file name without its extensions, e.g. "Genes_hg38") among the system tracks of
	 * the build, then in the tracks folder.
	 * 
	 * @return the track, or null if no file has that name
	 */
	public static Track getTrackByName(String name, String genomeBuild) {
		for (File folder : new File[] { getSystemTrackFolder(genomeBuild), PipelineUtil.getTracksFolder() }) {
			File[] list = folder == null ? null : folder.listFiles((dir, n) -> n.equals(name) || n.startsWith(name + "."));
			if (list != null && list.length > 0) {
				return new Track(name, name, folder.getAbsolutePath());
			}
		}
		return null;
	}

	/**
	 * @return the class-path folder /tracks/&lt;build&gt;/ as a file folder (build null means hg19), null if absent
	 */
	private static File getSystemTrackFolder(String genomeBuild) {
		URL url = Track.class.getResource("/tracks/" + (genomeBuild == null ? "hg19" : genomeBuild));
		try {
			return url == null ? null : new File(url.toURI());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.telvizo.genepanel.entities;

import java.io.File;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.gui.util.CytoSeqUtil;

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
		// listFiles gives null for a missing folder. The suffix test is case sensitive, so "x.BED"
		// is not listed.
		File[] list = folder == null ? null : folder.listFiles((dir, n) -> n.endsWith(".bed") || n.endsWith(".txt"));
		if (list != null) {
			// Sorting gives a stable order; the file system's own order is not defined.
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
		// System tracks are searched first, so a system track hides an imported one of the same
		// name. The returned track's id is its name.
		for (File folder : new File[] { getSystemTrackFolder(genomeBuild), PipelineUtil.getTracksFolder() }) {
			// "Genes_hg38" matches "Genes_hg38" and "Genes_hg38.bed.gz", but not
			// "Genes_hg38_v2.bed".
			File[] list = folder == null ? null : folder.listFiles((dir, n) -> n.equals(name) || n.startsWith(name + "."));
			if (list != null && list.length > 0) {
				return new Track(name, name, folder.getAbsolutePath());
			}
		}
		return null;
	}

	/**
	 * @return the class-path folder /tracks/&lt;build&gt;/ as a file folder (build null means hg19), null if absent;
	 *         from a packaged jar, its files are copied once to the same path under the user's settings folder
	 */
	private static File getSystemTrackFolder(String genomeBuild) {
		String path = "tracks/" + (genomeBuild == null ? "hg19" : genomeBuild);
		URL url = Track.class.getResource("/" + path);
		try {
			// Resources inside a jar cannot be opened as files, so they are copied out.
			if (url != null && "jar".equals(url.getProtocol())) {
				File folder = CytoSeqUtil.getSettingsFile(path);
				folder.mkdirs();
				try (FileSystem jar = FileSystems.newFileSystem(url.toURI(), Collections.emptyMap());
						Stream<Path> files = Files.list(jar.getPath(path))) {
					// The cast lets for-each walk the stream, which the try closes.
					for (Path file : (Iterable<Path>) files::iterator) {
						File copy = new File(folder, file.getFileName().toString());
						// An existing copy is never replaced, even when the jar's file differs.
						if (!copy.exists()) {
							Files.copy(file, copy.toPath());
						}
					}
				}
				return folder;
			}
			// A class-path folder outside a jar is used in place.
			return url == null ? null : new File(url.toURI());
		} catch (Exception e) {
			// Any failure gives null, which the callers treat as having no system tracks.
			e.printStackTrace();
			return null;
		}
	}
}

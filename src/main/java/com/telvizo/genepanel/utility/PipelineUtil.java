package com.telvizo.genepanel.utility;

import java.io.File;

import com.telvizo.gui.util.CytoSeqUtil;

/**
 * Pipeline settings: properties of the class-path configuration and the folder of the imported tracks.
 */
public class PipelineUtil {

	/**
	 * @return the value of the key in /config/cytoSeqConfig.properties, null if absent
	 */
	public static String getProperty(String key) {
		return CytoSeqUtil.getProperty(key);
	}

	/**
	 * @return the folder (property TRACKS_FOLDER_PATH, default "tracks") where imported tracks are stored, created when absent
	 */
	public static File getTracksFolder() {
		// A relative path resolves against the working directory.
		String path = getProperty("TRACKS_FOLDER_PATH");
		File folder = new File(path == null ? "tracks" : path.trim());
		// The folder is returned even when mkdirs could not create it.
		folder.mkdirs();
		return folder;
	}
}

package com.telvizo.gui;

import com.telvizo.gui.util.BrowserPanelKeys;

import java.io.File;
import java.util.ArrayList;

/**
 * The annotation tracks of the browser, as absolute paths of their bgzipped files: every known track (system
 * tracks and tracks the user loaded) and, in display order, those shown as track frames. System tracks and the
 * job's analyzable-target track are shown when added; a known track the user hid stays hidden.
 */
public class TrackDisplayList {

	private final ArrayList<String> listOfAllTracks = new ArrayList<String>();
	private final ArrayList<String> listOfDisplayedTracks = new ArrayList<String>();

	/**
	 * @return every known track (the live list)
	 */
	public ArrayList<String> getListOfAllTracks() {
		return listOfAllTracks;
	}

	/**
	 * @return the displayed tracks (the live list)
	 */
	public ArrayList<String> getListOfDisplayedTracks() {
		return listOfDisplayedTracks;
	}

	/**
	 * @return true when the track should be shown when it is added: a new track, or one already displayed
	 */
	public boolean isTrackDisplay(String trackPath) {
		// A new track and a displayed track give true; a known but hidden track gives false.
		return !listOfAllTracks.contains(trackPath) || listOfDisplayedTracks.contains(trackPath);
	}

	/**
	 * @return true for the job's analyzable-target track (file name contains "analyzabletarget.bed") unless the
	 *         user hid it
	 */
	public boolean isAnalyzableTargetFileTrackDisplay(String trackPath) {
		// A substring test on the file name, so "x.analyzabletarget.bed.gz" also matches.
		return new File(trackPath).getName().contains(BrowserPanelKeys.ANALYZABLE_TARGET_BED_CONSTANT)
				&& isTrackDisplay(trackPath);
	}

	/**
	 * Adds a track to the known and to the displayed tracks.
	 */
	public void addTrack(String trackPath) {
		addTrackToAllTrackListOnly(trackPath);
		// Neither list holds duplicates, and the display order is the order of first adding.
		if (!listOfDisplayedTracks.contains(trackPath)) {
			listOfDisplayedTracks.add(trackPath);
		}
	}

	/**
	 * Adds a track to the known tracks without showing it.
	 */
	public void addTrackToAllTrackListOnly(String trackPath) {
		if (!listOfAllTracks.contains(trackPath)) {
			listOfAllTracks.add(trackPath);
		}
	}

	/**
	 * Adds the system tracks of the build; each is shown unless the user hid it before.
	 */
	public void addSystemTrackFileList(ArrayList<File> systemTrackFiles) {
		for (File file : systemTrackFiles) {
			String path = file.getAbsolutePath();
			// A system track the user hid is not added again, so it stays hidden when the list is
			// rebuilt.
			if (isTrackDisplay(path)) {
				addTrack(path);
			}
		}
	}

	/**
	 * Forgets a track.
	 */
	public void removeTrack(String trackPath) {
		listOfAllTracks.remove(trackPath);
		listOfDisplayedTracks.remove(trackPath);
	}

	/**
	 * Hides a track; it stays known.
	 */
	public void removeTrackFromDisplay(String trackPath) {
		listOfDisplayedTracks.remove(trackPath);
	}
}

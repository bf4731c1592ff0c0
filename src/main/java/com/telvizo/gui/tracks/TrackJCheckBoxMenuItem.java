/*
 * A checkbox menu item that carries a track's name and three file paths besides its label; each
 * constructor just passes through to JCheckBoxMenuItem.
 */
package com.telvizo.gui.tracks;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class TrackJCheckBoxMenuItem extends JCheckBoxMenuItem{
	
	private static final long serialVersionUID = 1L;
	/**
	 * The four values are independent plain fields: none is set by any constructor, so all start
	 * null, and nothing here checks or links them.
	 */
	private String trackName;
	private String trackBedFilePath;
	private String trackGzFilePath;
	private String trackTbiFilePath;
	
	public TrackJCheckBoxMenuItem(){
		super();
	}
	
	public TrackJCheckBoxMenuItem(Icon icon) {
		super(icon);
	}

	public TrackJCheckBoxMenuItem(String text) {
		super(text);
	}

	public TrackJCheckBoxMenuItem(Action a) {
		super(a);
	}

	public TrackJCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public TrackJCheckBoxMenuItem(String text, boolean b) {
		super(text, b);
	}

	public TrackJCheckBoxMenuItem(String text, Icon icon, boolean b) {
		super(text, icon, b);
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getTrackBedFilePath() {
		return trackBedFilePath;
	}

	public void setTrackBedFilePath(String trackBedFilePath) {
		this.trackBedFilePath = trackBedFilePath;
	}

	public String getTrackGzFilePath() {
		return trackGzFilePath;
	}

	public void setTrackGzFilePath(String trackGzFilePath) {
		this.trackGzFilePath = trackGzFilePath;
	}

	public String getTrackTbiFilePath() {
		return trackTbiFilePath;
	}

	public void setTrackTbiFilePath(String trackTbiFilePath) {
		this.trackTbiFilePath = trackTbiFilePath;
	}
}

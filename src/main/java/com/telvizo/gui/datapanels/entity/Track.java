/*
 * Groups the intervals and data points drawn as one named track. Its color starts as blue and its
 * type stays null until set.
 */
package com.telvizo.gui.datapanels.entity;

import java.awt.Color;
import java.util.ArrayList;

public class Track {

	private String trackType;

	private String trackName;

	private Color color;

	private ArrayList<Interval> intervals;

	private ArrayList<DataPoints> dataPoints;

	public Track(final String trackName) {
		intervals = new ArrayList<>(1);
		dataPoints = new ArrayList<>(1);
		this.trackName = trackName;
		this.color = Color.BLUE;
	}

	public String getTrackType() {
		return trackType;
	}

	public String getTrackName() {
		return trackName;
	}

	public Color getColor() {
		return color;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public void setTrackType(String trackType) {
		this.trackType = trackType;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the list itself, so callers add to or clear the track's intervals directly. The
	 * setter swaps in a new list by reference.
	 */
	public ArrayList<Interval> getIntervals() {
		return intervals;
	}

	public void setIntervals(ArrayList<Interval> intervals) {
		this.intervals = intervals;
	}

	public ArrayList<DataPoints> getDataPoints() {
		return dataPoints;
	}

	public void setDataPoints(ArrayList<DataPoints> dataPoints) {
		this.dataPoints = dataPoints;
	}

}

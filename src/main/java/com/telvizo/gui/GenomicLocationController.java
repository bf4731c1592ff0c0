package com.telvizo.gui;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.gui.cytoband.GenomicLocationListener;
import com.telvizo.gui.sorter.GenomicLocationListenerSorter;
import com.telvizo.gui.util.CytoSeqUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import savant.controller.LocationController;
import savant.util.Range;

/**
 * The one model of the current genomic location (chromosome, start, stop) that every view shows. Views change
 * the location only through it; it keeps the location inside the chromosome and then tells every registered
 * {@link GenomicLocationListener}, in the order of {@link GenomicLocationListenerSorter}. It never lacks a
 * chromosome: it starts on chr1:1-30,000,000.
 */
public class GenomicLocationController {

	private static GenomicLocationController instance;

	/** The chromosome names of the build, chr1 .. chr22, chrX, chrY. */
	public String[] allChrs = GenomeBuild.getAllChromosomes();

	private final List<GenomicLocationListener> listeners = new ArrayList<GenomicLocationListener>();
	private String chrName = "chr1";
	private int start = 1;
	private int stop = 30000000;
	private CytoSeqMainPanel cytoSeqMainPanel;

	/**
	 * @return the single controller, created on first use
	 */
	public static synchronized GenomicLocationController getInstance() {
		if (instance == null) {
			instance = new GenomicLocationController();
		}
		return instance;
	}

	/**
	 * @return the current chromosome, e.g. "chr1"
	 */
	public String getChrName() {
		return chrName;
	}

	/**
	 * @return the start of the current window in base pairs
	 */
	public int getStart() {
		return start;
	}

	/**
	 * @return the stop of the current window in base pairs
	 */
	public int getStop() {
		return stop;
	}

	/**
	 * Moves to a location and tells every listener when it changed. The chromosome may be given as "chr7", "7",
	 * "X"; a location on an unknown chromosome is ignored. Reversed ends are swapped, and the window is kept inside
	 * the chromosome, shifted back from the end with its width kept where the chromosome is long enough.
	 */
	public void setCurrentLocation(String chr, int newStart, int newStop) {
		String name = toChrName(chr);
		// Unknown names, including null from toChrName, leave the location unchanged and notify no
		// listener.
		if (!Arrays.asList(allChrs).contains(name)) {
			return;
		}
		if (newStart > newStop) {
			int swap = newStart;
			newStart = newStop;
			newStop = swap;
		}
		int maxStop = GenomeBuild.getChrMaxStop(name);
		// For example, with a chromosome length of 1,000, the window 900..1,100 is shifted to
		// 700..1,000 and keeps its width of 200.
		if (newStop > maxStop) {
			newStart -= newStop - maxStop;
			newStop = maxStop;
		}
		// A window wider than the chromosome ends up as 0..maxStop.
		if (newStart < 0) {
			newStop = Math.min(maxStop, newStop - newStart);
			newStart = 0;
		}
		// Equal ends are widened to one base: 500..500 becomes 500..501, and at the chromosome end
		// maxStop-1..maxStop.
		if (newStop <= newStart) {
			newStop = Math.min(maxStop, newStart + 1);
			newStart = newStop - 1;
		}
		// An unchanged location notifies no one; callUpdateLocation forces a notification.
		if (name.equals(chrName) && newStart == start && newStop == stop) {
			return;
		}
		chrName = name;
		start = newStart;
		stop = newStop;
		callUpdateLocation();
	}

	/**
	 * Moves to a range of the current chromosome (a pan or zoom inside a track view); null is ignored.
	 */
	public void setCurrentLocation(Range range) {
		if (range != null) {
			setCurrentLocation(chrName, range.getFrom(), range.getTo());
		}
	}

	/**
	 * Tells every listener about the current location, even when it did not change (redraw after a settings
	 * change, a track change or the first display). Savant's location follows, so a track frame that opens later
	 * draws the current window.
	 */
	public void callUpdateLocation() {
		// Savant's location is set before any listener runs.
		LocationController.getInstance().setLocation(chrName, new Range(start, stop));
		List<GenomicLocationListener> sorted;
		// Listeners are called on a copy taken under the lock, so a listener may register others
		// during an update without disturbing this loop.
		synchronized (listeners) {
			sorted = new ArrayList<GenomicLocationListener>(listeners);
		}
		for (GenomicLocationListener listener : sorted) {
			listener.genomicLocationUpdate();
		}
	}

	/**
	 * Registers a listener (once) and keeps the listeners in the order of {@link GenomicLocationListenerSorter}.
	 */
	public void addGenomicLocationListener(GenomicLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				// Sorted again on every add, so the call order follows the sorter, not the order
				// of registration.
				listeners.sort(new GenomicLocationListenerSorter());
			}
		}
	}

	/**
	 * Forgets every listener (when the browser is closed).
	 */
	public void removeAllGenomicLocationListener() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	/**
	 * @return {chromosome, Integer start, Integer stop}
	 */
	public Object[] getCurrentLocation() {
		return new Object[] { chrName, start, stop };
	}

	/**
	 * @return the location as "chr1:120189950-120342207"
	 */
	public String getCurrentLocationInString() {
		return chrName + ":" + start + "-" + stop;
	}

	/**
	 * @return the number of the current chromosome, 1 .. 22, X = 23, Y = 24
	 */
	public int getChrIntValue() {
		// Derived from table order: chr1 at index 0 gives 1. An unknown name gives 0.
		return Arrays.asList(allChrs).indexOf(chrName) + 1;
	}

	/**
	 * @return the chromosome names of the build, in the order of {@link GenomeBuild#getAllChromosomes()}
	 */
	public String[] getAllChromosomeNames() {
		return allChrs;
	}

	/**
	 * @return the main panel of the browser this controller serves
	 */
	public CytoSeqMainPanel getCytoSeqMainPanel() {
		return cytoSeqMainPanel;
	}

	/**
	 * Sets the main panel of the browser this controller serves.
	 */
	public void setCytoSeqMainPanel(CytoSeqMainPanel cytoSeqMainPanel) {
		this.cytoSeqMainPanel = cytoSeqMainPanel;
	}

	/**
	 * A length in bases as short text, e.g. "12.34 Mb", "560 Kb", "42 bp".
	 * 
	 * @param value the length
	 * @param precision digits kept after the point
	 * @param withoutUnit true gives the number only, without the unit
	 */
	public static String getDoubleAsExponentailStr(double value, int precision, boolean withoutUnit) {
		String text = CytoSeqUtil.getDoubleAsExponentailStr(value, precision);
		// Cuts at the last space, so "12.34 Mb" gives "12.34". Text without a space makes
		// substring throw.
		return withoutUnit ? text.substring(0, text.lastIndexOf(' ')) : text;
	}

	private static String toChrName(String chr) {
		if (chr == null) {
			return null;
		}
		String name = chr.trim();
		// The prefix check ignores case and the rest is upper-cased: "Chr7" and "7" give "chr7",
		// and "x" gives "chrX".
		if (name.regionMatches(true, 0, "chr", 0, 3)) {
			name = name.substring(3);
		}
		return "chr" + name.toUpperCase();
	}
}

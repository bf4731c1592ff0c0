/*
 * Drives the live browser from TestBrowser to check three genome-view behaviours. A synthetic left
 * click on the horizontal overview chart must move the GenomicLocationController to the clicked
 * base. The shared grid-line menu button must flip every custom data panel, while each panel's own
 * item flips only that panel. The Genome View frame's auto-hide action must carry the location
 * toolbar into the north auto-hide area and back. All checks go through the singleton controller
 * and the one main panel, so each test puts back the plot style, location or toggle state it
 * changed.
 */
package com.telvizo.gui.datapanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.entity.Preferences;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.jidesoft.chart.Chart;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

/**
 * N6, D6 and D8 on the program as MainApp joins it: a click in the horizontal genome overview moves to the clicked
 * base, the grid-line toggle reaches every data panel, and the Genome View auto-hides with the toolbars.
 */
public class GenomeViewAndGridTest {

	/**
	 * Singleton shared with the whole browser, so a location set here is seen by every panel and
	 * lasts into later tests unless restored.
	 */
	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private CytoSeqMainPanel main;

	@Before
	public void open() {
		main = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
	}

	/** Clicks the horizontal genome view at a genome-wide position and returns the centre of the new window. */
	private int clickGenomeViewAt(double genomePosition) {
		Chart chart = main.getGenomicViewChartPanel().getChart();
		TestBrowser.onEdt(() -> {
			// Converts the genome-wide data coordinate to pixels through the chart's own axes, so
			// the click lands on the same base whatever the panel's width.
			Point2D p = chart.calculatePixelPoint(new Point2D.Double(genomePosition, 0));
			// A single MOUSE_CLICKED with click count 1 and button 1 goes straight to the chart on
			// the event thread, with no press or release before it.
			chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					(int) Math.round(p.getX()), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
		});
		// Read after onEdt returns, so the controller already holds the new window; integer
		// division gives its midpoint, e.g. 99,000,000-101,000,000 gives 100,000,000.
		return (glc.getStart() + glc.getStop()) / 2;
	}

	/** Sets the genome view's plot style as the Preference Settings dialog applies it (0 horizontal, 1 vertical). */
	private void plotStyle(int style) {
		// Preference, both loaded flags and the location update are set in one task on the event
		// thread, and TestBrowser.idle() runs before the caller reads the chart.
		TestBrowser.onEdt(() -> {
			Preferences.getPreferences().addPreferences("GENOMEVIEW_PLOT_STYLE", style);
			main.getGenomicViewChartPanel().setAllHorizontalDataLoaded(false);
			main.getGenomicViewChartPanel().setAllVerticalDataLoaded(false);
			glc.callUpdateLocation();
		});
		TestBrowser.idle();
	}

	@Test
	public void horizontalGenomeViewClickLandsOnTheClickedBase() {
		// Saved so the finally block can put the style back; null falls back to 1, the vertical
		// style.
		Integer style = Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE");
		Object[] before = glc.getCurrentLocation();
		// Starts on chr5 with a 2 Mb window, so the asserts below show that the click changed
		// chromosome and kept the window width.
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr5", 10000000, 12000000));
		plotStyle(0);
		try {
			Chart chart = main.getGenomicViewChartPanel().getChart();
			// The plot must be showing and wider than 500 px, or one pixel would span too many
			// bases for the tolerance below to mean much.
			assertTrue(chart.isShowing() && chart.getPlotBounds().width > 500);
			// Tolerance of one pixel in bases, e.g. an axis range of 3,000,000,000 over 1,000 px
			// gives 3,000,000 bases per pixel.
			double basesPerPixel = chart.getXAxis().getRange().size() / chart.getPlotBounds().width;
			// Position 100,000,000 lies in chr1, the first chromosome, so the new centre must be
			// that same base within one pixel.
			assertEquals(100000000, clickGenomeViewAt(100000000), basesPerPixel);
			assertEquals("chr1", glc.getChrName());
			assertEquals(2000000, glc.getStop() - glc.getStart());
			// chr2 starts after chr1 and a gap of 30 Mb
			long chr2 = GenomeBuild.getChrMaxStop("chr1") + 30000000L;
			// Genome-wide positions count chr2 from chr1's end plus the gap, so a click at chr2 +
			// 60,000,000 must centre on chr2's base 60,000,000.
			assertEquals(60000000, clickGenomeViewAt(chr2 + 60000000), basesPerPixel);
			assertEquals("chr2", glc.getChrName());
		} finally {
			plotStyle(style == null ? 1 : style);
			// The Object[] from getCurrentLocation holds name, start and stop, cast back in that
			// order.
			TestBrowser.onEdt(() -> glc.setCurrentLocation((String) before[0], (Integer) before[1], (Integer) before[2]));
		}
	}

	private static List<String> gridStates(CytoSeqMainPanel main) {
		List<String> states = new ArrayList<String>();
		for (ChartPanel panel : main.getCustomDataChartPanelList()) {
			// The item's text is used as the panel's grid state, since it alternates between two
			// messages on each click.
			states.add(panel.showHideGridLines.getText());
		}
		return states;
	}

	@Test
	public void gridLineToggleReachesEveryDataPanel() {
		// Which of the two texts shows first depends on the starting state, so the test reads it
		// from the first panel instead of assuming it.
		String hide = Messages.getMessage(200121), show = Messages.getMessage(200120);
		List<ChartPanel> panels = main.getCustomDataChartPanelList();
		// At least two panels are needed to show that one panel's own item leaves the others
		// alone.
		assertTrue(panels.size() >= 2);
		JButton button = DataPanelMenu.getMenuButton(Messages.getMessage(200128));
		List<String> first = gridStates(main);
		String shown = first.get(0);
		// hidden is whichever of the two texts is not showing now.
		String hidden = shown.equals(hide) ? show : hide;
		for (String state : first) {
			assertEquals(shown, state);
		}
		// One click of the shared button must flip every panel to the other text.
		TestBrowser.onEdt(button::doClick);
		for (String state : gridStates(main)) {
			assertEquals(hidden, state);
		}
		TestBrowser.onEdt(button::doClick);
		// A second click must give back the exact starting list, so the shared button toggles
		// rather than sets.
		assertEquals(first, gridStates(main));
		// the context menu of the second panel toggles that panel alone, with one click each way
		ChartPanel second = panels.get(1);
		TestBrowser.onEdt(second.showHideGridLines::doClick);
		assertEquals(hidden, second.showHideGridLines.getText());
		assertEquals(shown, panels.get(0).showHideGridLines.getText());
		TestBrowser.onEdt(second.showHideGridLines::doClick);
		assertEquals(first, gridStates(main));
	}

	@Test
	public void genomeViewAutoHidesWithTheToolbarsAndDocksAgain() {
		DockingManager docking = main.getDockingManager();
		DockableFrame genomeView = docking.getFrame("Genome View");
		DockableFrame cytoSetting = docking.getFrame("CytoSetting");
		Component toolbar = main.getLocationSettingPanel();
		// At the start the location toolbar sits inside the CytoSetting frame and the Genome View
		// is docked in the main container.
		assertTrue(SwingUtilities.isDescendingFrom(toolbar, cytoSetting));
		assertTrue(SwingUtilities.isDescendingFrom(genomeView, docking.getMainContainer()));
		// the Genome View's auto-hide button
		TestBrowser.onEdt(() -> genomeView.getAutohideAction().actionPerformed(new ActionEvent(genomeView, ActionEvent.ACTION_PERFORMED, null)));
		// Closes the slid-out auto-hide frame at once, so the checks read the settled layout
		// rather than a frame still showing.
		TestBrowser.onEdt(docking::stopShowingAutohideFrameImmediately);
		TestBrowser.idle();
		// Auto-hiding the Genome View must also move the toolbar into the north auto-hide
		// container and hide CytoSetting.
		assertTrue(SwingUtilities.isDescendingFrom(toolbar, docking.getAutoHideContainer(SwingConstants.NORTH)));
		assertTrue(cytoSetting.isHidden());
		assertFalse(SwingUtilities.isDescendingFrom(genomeView, docking.getMainContainer()));
		// its Dock button
		TestBrowser.onEdt(() -> genomeView.getAutohideAction().actionPerformed(new ActionEvent(genomeView, ActionEvent.ACTION_PERFORMED, null)));
		TestBrowser.idle();
		// The same action a second time must return the toolbar to CytoSetting and the Genome View
		// to the main container.
		assertTrue(SwingUtilities.isDescendingFrom(toolbar, cytoSetting));
		assertFalse(cytoSetting.isHidden());
		assertTrue(SwingUtilities.isDescendingFrom(genomeView, docking.getMainContainer()));
	}
}

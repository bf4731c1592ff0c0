/*
 * Drives the shared test browser from TestBrowser.get() and checks what the triage view shows: the
 * aberration and LOH charts, the threshold lines, the genome view counts, the previous/next
 * feature buttons and the show/hide toolbar and context menus. The helpers work together. goTo
 * moves the single GenomicLocationController. bar finds a region marker by its exact x interval.
 * pixels paints a chart offscreen and counts pixels of a colour near a data point. select and
 * click act on the Swing thread and then flush. Every test shares one browser, one location and
 * one set of preferences. Tests that change the selected row, the location or the toggles put back
 * row 0, chr1:1-30 Mb and all data shown in finally blocks.
 */
package com.telvizo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.range.NumericRange;
import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.datapanels.renderer.ScatterPlotRenderer;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The start as MainApp joins it (triage view over the browser, on the tests' job): the data panels and their
 * threshold lines, the genome view, the previous/next feature buttons and the show/hide toolbar.
 */
public class TriageViewStartTest {

	/**
	 * A singleton shared by every test, so a location set here stays in place for the next test
	 * unless that test resets it.
	 */
	private static final GenomicLocationController GLC = GenomicLocationController.getInstance();

	static CytoSeqMainPanel mainPanel() {
		return TestBrowser.get().getBrowser().getCytoSeqMainPanel();
	}

	public static ChartPanel dataPanel(String id) {
		// findFirst().get() throws NoSuchElementException when no panel has that id, so a
		// misspelled id fails loudly instead of returning null.
		return mainPanel().getCustomDataChartPanelList().stream().filter(p -> id.equals(p.getId())).findFirst().get();
	}

	/** The marker drawn over [start, stop] that reaches the zero line (the call's bar, not its edge legend). */
	static SCRectangularRegionMarker bar(Chart chart, double start, double stop) {
		// Returns the first marker whose interval matches, comparing doubles with ==, so start and
		// stop must be given exactly as the renderer stored them.
		for (Drawable d : chart.getDrawables()) {
			if (d instanceof SCRectangularRegionMarker) {
				SCRectangularRegionMarker m = (SCRectangularRegionMarker) d;
				if (m.getXInterval().getMin() == start && m.getXInterval().getMax() == stop) {
					return m;
				}
			}
		}
		// A null result is what the tests assert on when a call must be hidden or must not appear
		// as an aberration bar.
		return null;
	}

	/** Pixels of the painted chart around a data point (within r pixels) that match the colour test. */
	static int pixels(Chart chart, double x, double y, int r, Predicate<Color> test) {
		// Paints into a fresh RGB image the size of the chart as it is now. A chart with zero
		// width or height makes BufferedImage throw IllegalArgumentException.
		BufferedImage img = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		chart.paint(g);
		g.dispose();
		// Maps the data point (base position, value) to the pixel where the chart's axes place it.
		Point2D p = chart.calculatePixelPoint(new Point2D.Double(x, y));
		int n = 0;
		// Scans a square of side 2r+1 centred on that pixel, so r = 4 checks at most 81 pixels.
		for (int i = (int) p.getX() - r; i <= (int) p.getX() + r; i++) {
			for (int j = (int) p.getY() - r; j <= (int) p.getY() + r; j++) {
				// Pixels of the square that fall outside the image are skipped, so a point near
				// the edge is counted over a smaller area.
				if (i >= 0 && j >= 0 && i < img.getWidth() && j < img.getHeight() && test.test(new Color(img.getRGB(i, j)))) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Each predicate accepts a band of shades rather than one exact colour. For example, RED
	 * accepts (200, 50, 50) but rejects (200, 100, 50).
	 */
	static final Predicate<Color> DARK = c -> c.getRed() < 80 && c.getGreen() < 80 && c.getBlue() < 80;
	static final Predicate<Color> RED = c -> c.getRed() > 180 && c.getGreen() < 90 && c.getBlue() < 90;
	static final Predicate<Color> BLUE = c -> c.getBlue() > 180 && c.getRed() < 90 && c.getGreen() < 90;

	static void goTo(String chr, int start, int stop) {
		// The location is changed on the Swing thread, where the views that follow it are redrawn.
		TestBrowser.onEdt(() -> GLC.setCurrentLocation(chr, start, stop));
	}

	/** Lets the Swing thread run what the last action queued (the triage view zooms to a selected row later). */
	static void flush() {
		// Two empty rounds rather than one, so that work queued while the first round ran also
		// gets its turn before the test reads state.
		TestBrowser.onEdt(() -> {
		});
		TestBrowser.onEdt(() -> {
		});
	}

	@Test
	public void dataPanelsShowTheJobsCallsScatterAndBAlleleDots() {
		TestBrowser.get();
		goTo("chr1", 1, 30000000);
		// All chart reads and pixel counts run inside one Swing-thread task, so the charts are not
		// repainted between the checks.
		TestBrowser.onEdt(() -> {
			Chart abr = dataPanel("AbrPanel").getChart();
			SCRectangularRegionMarker gain = bar(abr, 2000000, 4000000);
			SCRectangularRegionMarker loss = bar(abr, 10000000, 12000000);
			assertNotNull("gain bar chr1:2-4 Mb", gain);
			assertNotNull("loss bar chr1:10-12 Mb", loss);
			assertEquals(AberrationDataRenderer.AMPLIFICATION, gain.getOutlineColor());
			assertEquals(AberrationDataRenderer.DELETION, loss.getOutlineColor());
			// The LOH call spans 20-26 Mb, and the aberration chart must draw no marker over
			// exactly that interval.
			assertNull("the LOH call is not an aberration bar", bar(abr, 20000000, 26000000));
			assertTrue("scatter cross of chr1:1500000 (0.10)", pixels(abr, 1500000, 0.1, 4, RED) > 0);

			Chart loh = dataPanel("LOHPanel").getChart();
			assertNotNull("LOH block chr1:20-26 Mb", bar(loh, 20000000, 26000000));
			assertNull(bar(loh, 2000000, 4000000));
			assertTrue("B-allele dot of rs1 (chr1:2200000, 0.50)", pixels(loh, 2200000, 0.5, 3, DARK) > 0);
			// The count must be exactly 0. Any dark paint within 3 pixels of (6 Mb, 0.5) on the
			// LOH chart fails the test.
			assertEquals("no dot where the job has no SNP", 0, pixels(loh, 6000000, 0.5, 3, DARK));
		});
	}

	@Test
	public void scatterIsDrawnInTheUsersColourScheme() {
		TestBrowser.get();
		goTo("chr1", 1, 30000000);
		// The flag is read before it is overridden, so the finally block can put back the user's
		// value.
		String useScheme = CytoSeqUtil.getProperty("USE_COLOR_SCHEME");
		TestBrowser.onEdt(() -> {
			ChartPanel abr = dataPanel("AbrPanel");
			// A separate chart sized 1000 x 300 takes the renderer's output, so the AbrPanel's own
			// chart is left untouched.
			Chart scheme = new Chart(); // a chart of its own over chr1:1-30 Mb
			scheme.setXAxis(new NumericAxis(new NumericRange(1, 30000000)));
			scheme.setYAxis(new NumericAxis(new NumericRange(-3.2, 3.2)));
			scheme.setSize(1000, 300);
			CytoSeqUtil.setProperty("USE_COLOR_SCHEME", "true");
			CytoSeqUtil.setProperty("SCATTER_PLOT_COLOR_SCHEME", "-4:0#0:160:0,0:4#0:0:255");
			try {
				// The new renderer reads the same job data as the panel's "Scatter-Plot" renderer
				// through that renderer's data provider. The cast requires that renderer to be an
				// AbstractDataRenderer.
				ScatterPlotRenderer user = new ScatterPlotRenderer(((AbstractDataRenderer) abr.getRenderer().get("Scatter-Plot")).getDataProvider());
				user.setChartPanel(abr);
				user.showDataOnChart(scheme, "chr1", 1, 30000000);
			} finally {
				CytoSeqUtil.setProperty("USE_COLOR_SCHEME", useScheme);
			}
			// The point at 1.5 Mb has value 0.10, which falls in the scheme's second range (0 to
			// 4). So it must come out blue, not in the red the panel uses without the scheme.
			assertTrue("the scheme's blue for 0..4", pixels(scheme, 1500000, 0.1, 4, BLUE) > 0);
			assertEquals(0, pixels(scheme, 1500000, 0.1, 4, RED));
		});
	}

	@Test
	public void thresholdLinesReachTheEndOfTheLongestChromosome() {
		TestBrowser.get();
		// The window is the last 4 Mb of chr1, ending at the build's maximum stop for that
		// chromosome.
		int end = GenomeBuild.getChrMaxStop("chr1");
		goTo("chr1", end - 4000000, end);
		TestBrowser.onEdt(() -> {
			Chart abr = dataPanel("AbrPanel").getChart();
			// With r = 50 the square holds up to 101 x 101 pixels. More than 50 matches means a
			// drawn line runs through the point 2 Mb before the end, not a stray pixel.
			assertTrue("+0.58 line", pixels(abr, end - 2000000, 0.58, 50, BLUE) > 50);
			assertTrue("-1 line", pixels(abr, end - 2000000, -1, 50, RED) > 50);
		});
	}

	@Test
	public void genomeViewCountsTheCallsButNotTheSuppressedOne() {
		TestBrowser.get();
		TestBrowser.onEdt(() -> {
			// chr1 gain, chr7 gain (suppressed), chr1 and chr17 losses, chr1 LOH
			assertEquals("Gain: 1, Loss: 2, LOH: 1", mainPanel().getDockingManager().getFrame("Genome View").getTitle());
			// The test treats index i as chromosome i + 1: index 0 for chr1, index 16 for chr17
			// and index 6 for chr7.
			Chart[] chrs = mainPanel().getGenomicViewChartPanel().getVerticalCharts();
			assertTrue(hasCallAt(chrs[0], 2000000));
			assertTrue(hasCallAt(chrs[16], 7400000));
			assertFalse("suppressed chr7 call hidden", hasCallAt(chrs[6], 54800000));
		});
	}

	private static boolean hasCallAt(Chart chart, double start) {
		// Markers whose getInterval() is null are skipped before their start is read. The start is
		// compared exactly with ==.
		return chart.getDrawables().stream().anyMatch(d -> d instanceof SCRectangularRegionMarker
				&& ((SCRectangularRegionMarker) d).getInterval() != null && ((SCRectangularRegionMarker) d).getInterval().getStart() == start);
	}

	@Test
	public void nextFeatureMovesToTheNextRowKeepingTheSpan() {
		LiteCytoSeqTriageView view = TestBrowser.get();
		JTable table = view.getCallTable();
		JButton next = mainPanel().getNextFeatureButton();
		JButton previous = mainPanel().getPreviousFeatureButton();
		try {
			select(table, 0);
			// The 4 Mb window is set after row 0 is selected, so the next click must keep this
			// span rather than the one from the earlier selection.
			goTo("chr1", 1000000, 5000000);
			click(next);
			TestBrowser.onEdt(() -> {
				assertEquals(1, table.getSelectedRow());
				// row 1 is chr1:10-12 Mb: centred on 11 Mb with the 4 Mb span kept
				assertEquals("chr1", GLC.getChrName());
				assertEquals(9000000, GLC.getStart());
				assertEquals(13000000, GLC.getStop());
				assertTrue(previous.isEnabled());
			});
			// Three more clicks reach row 4, the last row. Its window 5.65-9.65 Mb is centred on
			// 7.65 Mb with the same 4 Mb span.
			click(next);
			click(next);
			click(next);
			TestBrowser.onEdt(() -> {
				assertEquals(4, table.getSelectedRow());
				assertEquals("chr17", GLC.getChrName());
				assertEquals(5650000, GLC.getStart());
				assertEquals(9650000, GLC.getStop());
				assertFalse("last row reached", next.isEnabled());
				assertTrue(previous.isEnabled());
			});
			// Stepping back to row 3 on chr7 gives a start of 53.5 Mb, that is, a 4 Mb window
			// centred on 55.5 Mb.
			click(previous);
			TestBrowser.onEdt(() -> {
				assertEquals(3, table.getSelectedRow());
				assertEquals("chr7", GLC.getChrName());
				assertEquals(53500000, GLC.getStart());
				assertTrue(next.isEnabled());
			});
		} finally {
			// Leaves row 0 selected and the default chr1 window for the tests that follow, even
			// after a failed assertion.
			select(table, 0);
			goTo("chr1", 1, 30000000);
		}
	}

	@Test
	public void featureButtonsFollowTheSelectedRowAndTheSpanStaysOnTheChromosome() {
		LiteCytoSeqTriageView view = TestBrowser.get();
		JTable table = view.getCallTable();
		JButton next = mainPanel().getNextFeatureButton();
		JButton previous = mainPanel().getPreviousFeatureButton();
		try {
			select(table, table.getRowCount() - 1);
			TestBrowser.onEdt(() -> assertFalse("no next feature after the last row", next.isEnabled()));
			select(table, 1);
			TestBrowser.onEdt(() -> assertTrue(next.isEnabled() && previous.isEnabled()));
			// A 30 Mb span is set while row 1 is selected, so the move back to row 0 must keep
			// that width.
			goTo("chr1", 30000000, 60000000);
			click(previous);
			TestBrowser.onEdt(() -> {
				// row 0 is chr1:2-4 Mb: a 30 Mb window centred on 3 Mb would start before the chromosome
				assertEquals(0, table.getSelectedRow());
				// 3 Mb minus half of 30 Mb gives -12 Mb. The window is shifted to start at 0 and
				// keeps its 30 Mb width, ending at 30 Mb.
				assertEquals(0, GLC.getStart());
				assertEquals(30000000, GLC.getStop());
				assertFalse(previous.isEnabled());
			});
		} finally {
			select(table, 0);
			goTo("chr1", 1, 30000000);
		}
	}

	@Test
	public void nextFeatureMovesWithoutATableHandedToTheBrowser() {
		JTable table = TestBrowser.get().getCallTable();
		try {
			select(table, 0);
			// With no table handed to the browser, the next button must still move the selection
			// of the triage view's call table.
			TestBrowser.onEdt(() -> TestBrowser.get().getBrowser().setCurrentTable(null));
			click(mainPanel().getNextFeatureButton());
			TestBrowser.onEdt(() -> assertEquals(1, table.getSelectedRow()));
		} finally {
			// The table is handed back to the browser, so later tests see the browser as it was.
			TestBrowser.onEdt(() -> TestBrowser.get().getBrowser().setCurrentTable(table));
			select(table, 0);
			goTo("chr1", 1, 30000000);
		}
	}

	private static void select(JTable table, int row) {
		TestBrowser.onEdt(() -> table.setRowSelectionInterval(row, row));
		// The flush is needed because the triage view zooms to a newly selected row only after the
		// selection event has been handled.
		flush();
	}

	private static void click(JButton button) {
		TestBrowser.onEdt(button::doClick);
		flush();
	}

	@Test
	public void toolbarAndMenuHideAndShowTheData() {
		TestBrowser.get();
		goTo("chr1", 1, 30000000);
		// The Chart objects are fetched once and read after every toggle. The checks therefore
		// rely on each panel keeping the same chart.
		Chart abr = dataPanel("AbrPanel").getChart();
		Chart loh = dataPanel("LOHPanel").getChart();
		try {
			toggle(DataPanelMenu.NAME_ABERRATIONS);
			TestBrowser.onEdt(() -> {
				assertFalse(Preferences.getPreferences().isEnabledDisabled("ABR_DATA"));
				assertNull(bar(abr, 2000000, 4000000));
			});
			// Moving the location redraws the panel, and the aberrations must stay hidden while
			// the preference is off.
			goTo("chr1", 1, 29000000);
			TestBrowser.onEdt(() -> assertNull("stays hidden when moving", bar(abr, 2000000, 4000000)));
			toggle(DataPanelMenu.NAME_ABERRATIONS);
			TestBrowser.onEdt(() -> {
				assertTrue(Preferences.getPreferences().isEnabledDisabled("ABR_DATA"));
				assertNotNull(bar(abr, 2000000, 4000000));
			});

			toggle(DataPanelMenu.NAME_LOH);
			TestBrowser.onEdt(() -> {
				assertFalse(Preferences.getPreferences().isEnabledDisabled("LOH_DATA"));
				assertNull(bar(loh, 20000000, 26000000));
			});
			toggle(DataPanelMenu.NAME_LOH);
			TestBrowser.onEdt(() -> assertNotNull(bar(loh, 20000000, 26000000)));

			toggle(DataPanelMenu.NAME_SCATTER_PLOT);
			TestBrowser.onEdt(() -> {
				assertFalse(Preferences.getPreferences().isEnabledDisabled("SP_DATA"));
				assertEquals(0, pixels(abr, 1500000, 0.1, 4, RED));
			});
			toggle(DataPanelMenu.NAME_SCATTER_PLOT);
			TestBrowser.onEdt(() -> assertTrue(pixels(abr, 1500000, 0.1, 4, RED) > 0));

			// The first LOH context menu item turns the B-allele preference off and clears the
			// dots. The second item turns it back on.
			menuItem(dataPanel("LOHPanel"), Messages.getMessage(200136));
			TestBrowser.onEdt(() -> {
				assertFalse(Preferences.getPreferences().isEnabledDisabled("B_ALLELE_DATA"));
				assertEquals(0, pixels(loh, 2200000, 0.5, 3, DARK));
			});
			menuItem(dataPanel("LOHPanel"), Messages.getMessage(200137));
			TestBrowser.onEdt(() -> assertTrue(pixels(loh, 2200000, 0.5, 3, DARK) > 0));
		} finally {
			// Each toggle flips its state, so a toggle is clicked again only when its preference
			// was left off. The three data sets are then shown for later tests.
			for (String key : new String[] { "ABR_DATA", "LOH_DATA", "SP_DATA" }) {
				if (!Preferences.getPreferences().isEnabledDisabled(key)) {
					toggle(key.equals("ABR_DATA") ? DataPanelMenu.NAME_ABERRATIONS
							: key.equals("LOH_DATA") ? DataPanelMenu.NAME_LOH : DataPanelMenu.NAME_SCATTER_PLOT);
				}
			}
			if (!Preferences.getPreferences().isEnabledDisabled("B_ALLELE_DATA")) {
				menuItem(dataPanel("LOHPanel"), Messages.getMessage(200137));
			}
		}
	}

	@Test
	public void oneClickOfAContextMenuItemTogglesOnceAfterTheRenderersAreSetUpAgain() {
		TestBrowser.get();
		goTo("chr1", 1, 30000000);
		// Rebuilds the renderers first, and only then counts the toggles, so the count covers the
		// menus as they are after the rebuild.
		TestBrowser.onEdt(() -> mainPanel().changeRendererForChartPanel(false)); // as Apply in Preference Settings
		// Each pair is a hide text and its show text. The pairs starting with 200133 or 200140
		// belong to the AbrPanel menu, and the others to the LOHPanel menu.
		int[][] hideShow = { { 200133, 200134 }, { 200140, 200141 }, { 200138, 200139 }, { 200136, 200137 } };
		for (int[] texts : hideShow) {
			ChartPanel panel = dataPanel(texts[0] == 200133 || texts[0] == 200140 ? "AbrPanel" : "LOHPanel");
			for (int text : texts) {
				// A one-element array lets the listener lambda increment a counter that the test
				// reads afterwards.
				int[] changes = { 0 };
				PropertyChangeListener count = e -> changes[0]++;
				// One toggle renames exactly one menu item once. A count of 2 would mean a single
				// click toggled twice, and 0 would mean it did nothing.
				Component[] items = panel.getRightClickMenu().getComponents();
				for (Component c : items) {
					c.addPropertyChangeListener("text", count);
				}
				menuItem(panel, Messages.getMessage(text));
				// The listeners are removed after each click, so counts from one click do not add
				// into the next.
				for (Component c : items) {
					c.removePropertyChangeListener("text", count);
				}
				assertEquals("one toggle for " + Messages.getMessage(text), 1, changes[0]);
			}
		}
	}

	private static void toggle(String button) {
		// Looks up the toolbar button registered under that name in DataPanelMenu and clicks it,
		// flushing afterwards.
		click(DataPanelMenu.getMenuButton(button));
	}

	/** Clicks the data panel's context menu item with the text. */
	private static void menuItem(ChartPanel panel, String text) {
		TestBrowser.onEdt(() -> {
			// Searches only the popup menu's direct components and clicks the first item whose
			// text matches exactly.
			for (Component c : panel.getRightClickMenu().getComponents()) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					((JMenuItem) c).doClick();
					return;
				}
			}
			// Fails the test when no item carries that text, for example after the menu's texts
			// have been swapped.
			throw new AssertionError("no menu item " + text);
		});
	}
}

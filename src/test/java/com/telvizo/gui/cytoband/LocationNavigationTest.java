/*
 * Checks that every way of moving the location keeps the shared GenomicLocationController and the
 * views that follow it in step. The ways covered are direct calls, the location field, the
 * chromosome combo, the zoom buttons and slider, ideogram clicks and drags, and the wheel and
 * drags in the aberration chart. User input is simulated by dispatching synthetic key and mouse
 * events on the Swing thread. The results are read back through assertAt, which compares the
 * controller's location string with the first data panel's x-axis range. Each test records the
 * location in open and restores it in restore, because the browser and the controller are shared
 * across tests.
 */
package com.telvizo.gui.cytoband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jidesoft.chart.Chart;

/**
 * Navigation jobs N1-N5 on the program as MainApp joins it: the one location model reaches the ideogram, the
 * location bar and the data panels; the location field, the chromosome combo, the zoom buttons, the ideogram and
 * the mouse in the aberration panel move every view.
 */
public class LocationNavigationTest {

	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private CytoSeqMainPanel main;
	/**
	 * The location before the test, read as chromosome name, start and stop, which is how restore
	 * casts its three elements.
	 */
	private Object[] before;

	@Before
	public void open() {
		main = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
		before = glc.getCurrentLocation();
	}

	@After
	public void restore() {
		go((String) before[0], (Integer) before[1], (Integer) before[2]);
	}

	private void go(String chr, int start, int stop) {
		TestBrowser.onEdt(() -> glc.setCurrentLocation(chr, start, stop));
	}

	private void assertAt(String chr, int start, int stop) {
		assertEquals(chr + ":" + start + "-" + stop, glc.getCurrentLocationInString());
		// Panel 0 of the custom data panels is taken as the aberration panel. Its x axis must show
		// exactly the controller's window.
		ChartPanel abr = main.getCustomDataChartPanelList().get(0);
		// The axis bounds are doubles, so a tolerance of 0.5 accepts any value that rounds to the
		// integer position.
		assertEquals(start, abr.getXAxis().getRange().minimum(), 0.5);
		assertEquals(stop, abr.getXAxis().getRange().maximum(), 0.5);
	}

	/** Types a text into the location field and presses Enter there. */
	private void type(String text) {
		JTextField field = TestBrowser.get().getBrowser().getLocTxtField();
		field.setText(text);
		// Only a KEY_RELEASED event for Enter is dispatched, with no press. Callers run this on
		// the Swing thread.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
				'\n'));
	}

	/** Types a text that the field must refuse: the dialog opens, the location stays. */
	private void typeRefused(String text) {
		String at = glc.getCurrentLocationInString();
		// The typing is queued with invokeLater rather than run and awaited, so the test thread
		// stays free to answer the dialog that the refusal opens.
		SwingUtilities.invokeLater(() -> type(text));
		List<String> texts = TestBrowser.answerDialog("OK");
		assertTrue(text + " -> " + texts, texts.contains(Messages.getMessage(200119)));
		TestBrowser.idle();
		// After the dialog is closed, the location must be unchanged and the field must show the
		// current location again, not the refused text.
		assertEquals(text, at, glc.getCurrentLocationInString());
		assertEquals(glc.getChrName() + " : " + glc.getStart() + " - " + glc.getStop(), TestBrowser.get().getBrowser().getLocTxtField().getText());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container in, Class<T> type, String name) {
		// Depth-first search in component order that returns the first match. A null name matches
		// a component of the type whatever its name.
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
				return (T) c;
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void locationReachesIdeogramLocationBarAndDataPanels() {
		go("chr3", 20000000, 40000000);
		CytoBandForTracks band = main.getCytobandPanel().getCytoBand();
		assertEquals("chr3", band.getChrName());
		assertEquals(20000000, band.getRectStart(), 0.5);
		assertEquals(40000000, band.getRectEnd(), 0.5);
		assertEquals(GenomeBuild.getChrMaxStop("chr3"), band.getMaxStop(), 0.5);
		LocationSettingPanel bar = main.getLocationSettingPanel();
		assertEquals("chr3 : 20000000 - 40000000", bar.getLocTxtField().getText());
		// The size label shows the window width: 40 Mb minus 20 Mb gives "(20.0 Mb)" after the
		// message text.
		assertEquals(Messages.getMessage(200118) + "(20.0 Mb)", bar.labelsize.getText());
		assertEquals("chr3", find(bar, JComboBox.class, null).getSelectedItem());
		assertAt("chr3", 20000000, 40000000);
	}

	@Test
	public void locationFieldFormats() {
		go("chr1", 1000000, 2000000);
		String[][] cases = { { "[chr3:1000000-2000000]", "chr3:1000000-2000000" }, // pasted wrapper
				{ "5:3,000,000-1,000,000", "chr5:1000000-3000000" }, // number, commas, reversed ends
				{ "x:2000000-4000000", "chrX:2000000-4000000" }, { "Y:100-200", "chrY:100-200" },
				{ "chr2:242000000-250000000", "chr2:242000000-" + GenomeBuild.getChrMaxStop("chr2") }, // clamped
				{ "chr4:5000000", "chr4:5000000-" + GenomeBuild.getChrMaxStop("chr4") }, // start only
				{ "10000000-12000000", "chr4:10000000-12000000" }, // current chromosome
				{ "20000000", "chr4:19000000-21000000" } }; // re-centre, width kept
		JTextField field = TestBrowser.get().getBrowser().getLocTxtField();
		for (String[] c : cases) {
			// The typing runs on the Swing thread, and the controller is read afterwards on the
			// test thread. Each case starts from the location the previous case left.
			TestBrowser.onEdt(() -> type(c[0]));
			assertEquals(c[0], c[1], glc.getCurrentLocationInString());
			assertEquals(glc.getChrName() + " : " + glc.getStart() + " - " + glc.getStop(), field.getText());
		}
		// Both inputs must be refused: chromosome 23, and an end that is not a number.
		typeRefused("23:1-100");
		typeRefused("chr1:100-2x0");
	}

	@Test
	public void controllerKeepsTheWindowOnTheChromosome() {
		int chr21 = GenomeBuild.getChrMaxStop("chr21");
		// A 1 Mb window running 500 kb past chr21's end is shifted back to the last 1 Mb. Its
		// width stays 1 Mb.
		go("chr21", chr21 - 500000, chr21 + 500000); // past the end: shifted back, width kept
		assertAt("chr21", chr21 - 1000000, chr21);
		// The window from -500000 to 1500000 is 2 Mb wide. Shifted to start at 0, it becomes 0 to
		// 2 Mb.
		go("chr1", -500000, 1500000); // before the start
		assertAt("chr1", 0, 2000000);
		go("chr6", 9000000, 7000000); // reversed
		assertAt("chr6", 7000000, 9000000);
		// An unknown chromosome leaves the previous location, chr6:7-9 Mb, in place.
		go("chr99", 1, 100); // no such chromosome: ignored
		assertAt("chr6", 7000000, 9000000);
	}

	@Test
	public void chromosomeComboMovesEveryViewAndFollowsTheLocation() {
		go("chr1", 30000000, 40000000);
		LocationSettingPanel bar = main.getLocationSettingPanel();
		JComboBox<?> combo = find(bar, JComboBox.class, null);
		// Picking a chromosome keeps the current 30-40 Mb window and moves the ideogram too.
		TestBrowser.onEdt(() -> combo.setSelectedItem("chr9"));
		assertAt("chr9", 30000000, 40000000);
		assertEquals("chr9", main.getCytobandPanel().getCytoBand().getChrName());
		go("chr1", 240000000, 245000000);
		assertEquals("chr1", combo.getSelectedItem());
		// The 240-245 Mb window lies past chr21's end, so it is shifted back to the last 5 Mb of
		// chr21.
		TestBrowser.onEdt(() -> combo.setSelectedItem("chr21")); // window beyond chr21's end
		int chr21 = GenomeBuild.getChrMaxStop("chr21");
		assertAt("chr21", chr21 - 5000000, chr21);
	}

	@Test
	public void zoomButtonsChangeTheWindow() {
		go("chr2", 10000000, 20000000);
		LocationSettingPanel bar = main.getLocationSettingPanel();
		AbstractButton in = find(bar, AbstractButton.class, "Zoom In");
		AbstractButton out = find(bar, AbstractButton.class, "Zoom Out");
		TestBrowser.onEdt(in::doClick);
		// Zooming in on a 10 Mb window moves each side in by 0.5 Mb, 5 % of the width. Zooming out
		// moves each side back out by the same amount.
		assertAt("chr2", 10500000, 19500000);
		TestBrowser.onEdt(out::doClick);
		assertAt("chr2", 10000000, 20000000);
		go("chr2", 1000000, 1500000); // under 1 Mb: a fifth of the width per side
		TestBrowser.onEdt(in::doClick);
		// A 0.5 Mb window loses a fifth of its width, 100 kb, on each side: 1.0-1.5 Mb becomes
		// 1.1-1.4 Mb.
		assertAt("chr2", 1100000, 1400000);
		TestBrowser.onEdt(out::doClick); // not before the chromosome's start
		// Each zoom out here moves both sides out by 500 kb: 1.1-1.4 Mb becomes 0.6-1.9 Mb, then
		// 0.1-2.4 Mb.
		assertAt("chr2", 600000, 1900000);
		TestBrowser.onEdt(out::doClick);
		assertAt("chr2", 100000, 2400000);
		TestBrowser.onEdt(out::doClick);
		// The next 500 kb step would start at -400 kb. The start is held at 0 and only the stop
		// moves, to 2.9 Mb.
		assertAt("chr2", 0, 2900000);
		JSlider slider = find(bar, JSlider.class, null); // the slider zooms in at the chromosome's start too
		TestBrowser.onEdt(() -> {
			slider.setValue(5);
			slider.dispatchEvent(mouse(slider, MouseEvent.MOUSE_RELEASED, 0, 0, 1));
		});
		// Each side of the 0-2.9 Mb window moves in by 193333, a fifteenth of the width, so the
		// centre stays at 1.45 Mb. After the release the slider is back at 0.
		assertAt("chr2", 193333, 2706667);
		assertEquals(0, slider.getValue());
	}

	@Test
	public void ideogramClickCentresAndDragSelects() {
		go("chr1", 1000000, 11000000);
		CytoBandForTracks band = main.getCytobandPanel().getCytoBand();
		// Bases per pixel spread the band's full range over its width minus one pixel. Pixel x
		// therefore maps to x times that many bases.
		double basesPerPixel = (band.getMaxStop() - band.getMinStart()) / (band.getWidth() - 1);
		// The pixel is truncated to an int, so the expected centre is recomputed from x rather
		// than taken as 150 Mb.
		int x = (int) (150000000 / basesPerPixel), y = band.getHeight() / 2; // across the middle of the band
		TestBrowser.onEdt(() -> {
			band.dispatchEvent(mouse(band, MouseEvent.MOUSE_MOVED, x, y, 0));
			band.dispatchEvent(mouse(band, MouseEvent.MOUSE_CLICKED, x, y, 1));
		});
		int centre = (glc.getStart() + glc.getStop()) / 2;
		assertEquals(x * basesPerPixel, centre, 2 * basesPerPixel);
		// A click centres on the pointer and keeps the 10 Mb width, within 2 bases.
		assertEquals(10000000, glc.getStop() - glc.getStart(), 2);
		int x1 = (int) (40000000 / basesPerPixel), x2 = (int) (80000000 / basesPerPixel);
		// Dragging across the ideogram from about 40 Mb to 80 Mb selects that range as the new
		// window.
		drag(band, x1, x2, y);
		assertEquals("chr1", glc.getChrName());
		assertEquals(x1 * basesPerPixel, glc.getStart(), 1);
		assertEquals(x2 * basesPerPixel, glc.getStop(), 1);
		assertAt("chr1", glc.getStart(), glc.getStop());
	}

	@Test
	public void wheelDragAndRubberBandInTheAberrationPanelMoveTheLocation() {
		Chart chart = main.getCustomDataChartPanelList().get(0).getChart();
		go("chr2", 10000000, 20000000);
		// The pointer's y is where the value 0 sits at 15 Mb, inside the plot.
		int y = (int) chart.calculatePixelPoint(new Point2D.Double(15000000, 0)).getY();
		TestBrowser.onEdt(() -> chart.dispatchEvent(new MouseWheelEvent(chart, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x(chart, 15000000), y, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1))); // a notch away zooms in by 10 % about the pointer
		double basesPerPixel = 10000000.0 / chart.getPlotBounds().width;
		// A 10 % zoom about 15 Mb leaves a half-width of 5 Mb / 1.1, about 4545455, giving roughly
		// 10454545-19545455. The tolerance is one pixel's worth of bases.
		assertEquals(15000000 - 5000000 / 1.1, glc.getStart(), basesPerPixel);
		assertEquals(15000000 + 5000000 / 1.1, glc.getStop(), basesPerPixel);
		assertAt("chr2", glc.getStart(), glc.getStop());

		go("chr2", 10000000, 20000000); // drag from 15 to 13 Mb: the window moves 2 Mb right
		drag(chart, x(chart, 15000000), x(chart, 13000000), y);
		// Dragging the data 2 Mb to the left moves the window 2 Mb to the right, from 10-20 Mb to
		// 12-22 Mb. The width stays 10 Mb.
		assertEquals(12000000, glc.getStart(), 2 * basesPerPixel);
		assertEquals(10000000, glc.getStop() - glc.getStart(), 2);
		assertAt("chr2", glc.getStart(), glc.getStop());

		// This toolbar button switches drags into rubber-band selection. The finally block clicks
		// it again to switch back for later tests.
		JButton zoom = DataPanelMenu.getMenuButton(Messages.getMessage(200129));
		TestBrowser.onEdt(zoom::doClick);
		try {
			go("chr2", 10000000, 20000000); // a rubber band from 12 to 16 Mb shows 12-16 Mb
			drag(chart, x(chart, 12000000), x(chart, 16000000), y);
			assertEquals(12000000, glc.getStart(), 2 * basesPerPixel);
			assertEquals(16000000, glc.getStop(), 2 * basesPerPixel);
			assertAt("chr2", glc.getStart(), glc.getStop());
		} finally {
			TestBrowser.onEdt(zoom::doClick);
		}
	}

	private static int x(Chart chart, double base) {
		// Rounds rather than truncates, so the drag lands on the pixel nearest the base.
		return (int) Math.round(chart.calculatePixelPoint(new Point2D.Double(base, 0)).getX());
	}

	/** Presses the left button at x1, drags to x2 and releases there. */
	private static void drag(Component c, int x1, int x2, int y) {
		TestBrowser.onEdt(() -> {
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x1, y, 1));
			// A midpoint drag before the end point gives a listener more than one motion event, as
			// a real drag would.
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, y, 0));
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y, 0));
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, x2, y, 1));
		});
	}

	private static MouseEvent mouse(Component c, int id, int x, int y, int clicks) {
		// BUTTON1_DOWN_MASK is set only while the button is held, that is, on press and drag
		// events.
		boolean held = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		// The event names BUTTON1 on press, release and click, and NOBUTTON on move and drag.
		boolean button = id != MouseEvent.MOUSE_MOVED && id != MouseEvent.MOUSE_DRAGGED;
		return new MouseEvent(c, id, System.currentTimeMillis(), held ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, clicks,
				false, button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON);
	}
}

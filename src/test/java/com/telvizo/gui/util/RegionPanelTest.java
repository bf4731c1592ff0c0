/*
 * Opens the add-call region popup on a data renderer and reads the popup's label texts, stripped
 * of markup, to compare them with the figures the job folder's probes should give. To open the
 * popup, the test moves to a window and clicks the renderer's popup item whose text is message
 * 200142. Mouse events are given in data coordinates and turned into chart pixels, so the drags
 * name base positions. The expected region is the window less a tenth of its length at each end: a
 * 2,500,000-base window gives 2,000,000-4,000,000. The last test swaps the RepaintManager to
 * record any repaint requested off the event thread.
 */
package com.telvizo.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import com.jidesoft.chart.Chart;

/**
 * C3: the region popup's figures (RegionPanel) for the region the user draws and resizes, read from the job
 * folder's probes, and its close button.
 */
public class RegionPanelTest {

	@Rule
	public final TestRule callsKept = TestBrowser.callsKept();

	private CytoSeqMainPanel panel;

	@Before
	public void open() {
		panel = TestBrowser.get().getBrowser().getCytoSeqMainPanel();
	}

	@Test
	public void popupShowsTheMeanLogRatioOfTheProbesInsideAndFollowsAResize() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		// The mean of the four probes is 3.00 / 4 = 0.7500.
		addCall(abr, 1750000, 4250000); // region 2,000,000-4,000,000: probes 0.70, 0.90, 0.80, 0.60
		assertEquals("[chr1 : 2000000 - 4000000, Log Ratio : 0.7500, Number of Points : 4]", figures(abr).toString());
		// drag the right edge to 3.2 Mb: the probe at 3.5 Mb (0.60) drops out
		mouse(abr, MouseEvent.MOUSE_PRESSED, 4004000, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_DRAGGED, 3600000, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_DRAGGED, 3200000, InputEvent.BUTTON1_DOWN_MASK);
		mouse(abr, MouseEvent.MOUSE_RELEASED, 3200000, 0);
		List<String> figures = figures(abr);
		assertEquals("chr1 : 2000000", figures.get(0).substring(0, 14));
		// The stop is read after the 17 characters of "chr1 : 2000000 - ". It may differ from
		// 3,200,000 by 2,000 bases of pixel rounding.
		assertEquals(3200000, Double.parseDouble(figures.get(0).substring(17)), 2000);
		// Without the 0.60 probe the mean is 2.40 / 3 = 0.8000.
		assertEquals("[Log Ratio : 0.8000, Number of Points : 3]", figures.subList(1, 3).toString());
		// the close button ends the add
		TestBrowser.onEdt(() -> abr.getRegionSelector().getRegionPopup().getRegionPanel().getCloseButton().doClick());
		TestBrowser.idle();
		assertNull(abr.getRegionSelector().getSelectedRegion());
		// Closing clears the selected region and the chart panel's add-call state.
		assertFalse(((CustomDataChartPanel) abr.getChartPanel()).isAddCallClicked());
	}

	@Test
	public void lohRegionCountsTheSnpsAndHasNoScore() {
		AbstractDataRenderer loh = panel.getLOHRenderer().get(0);
		addCall(loh, 20000000, 25000000); // region 20.5-24.5 Mb: SNPs at 21 and 22 Mb
		assertEquals("[chr1 : 20500000 - 24500000, LOH Score : NA, Number of Points : 2]", figures(loh).toString());
	}

	@Test
	public void closingTheRegionRedrawsThePanelsOnTheSwingThreadOnly() {
		AbstractDataRenderer abr = panel.getAberrationRenderer().get(0);
		// A concurrent set, because addDirtyRegion may be called from any thread at the same time.
		Set<String> offThread = ConcurrentHashMap.newKeySet(); // threads other than Swing's that redraw a component
		RepaintManager before = RepaintManager.currentManager(panel);
		// The replacement manager only records where a repaint is requested from and then does the
		// normal work; finally puts the old manager back, or later tests would keep this one.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offThread.add(Thread.currentThread().getName());
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			// Three add-and-close cycles give an off-thread repaint more chances to show up.
			for (int i = 0; i < 3; i++) {
				addCall(abr, 1750000, 4250000);
				TestBrowser.onEdt(() -> abr.getRegionSelector().getRegionPopup().getRegionPanel().getCloseButton().doClick());
			}
			TestBrowser.idle();
		} finally {
			RepaintManager.setCurrentManager(before);
		}
		// An empty set prints as [], and a failure lists the names of the offending threads.
		assertEquals("[]", offThread.toString());
	}

	private void addCall(AbstractDataRenderer renderer, int start, int stop) {
		// The window is set first because the popup's region is derived from it.
		TestBrowser.onEdt(() -> GenomicLocationController.getInstance().setCurrentLocation("chr1", start, stop));
		TestBrowser.idle();
		TestBrowser.onEdt(() -> {
			// Clicks every item whose text matches message 200142.
			for (JMenuItem item : renderer.getPopupMenu()) {
				if (item.getText().equals(Messages.getMessage(200142))) {
					item.doClick();
				}
			}
		});
		TestBrowser.idle();
	}

	/** The popup's texts without markup: region, score, points. */
	private static List<String> figures(AbstractDataRenderer renderer) {
		List<String> texts = new ArrayList<String>();
		TestBrowser.onEdt(() -> collect(renderer.getRegionSelector().getRegionPopup().getRegionPanel(), texts));
		return texts;
	}

	private static void collect(Container container, List<String> texts) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null) {
				// A label can hold several lines joined by <br> or <br/> in any case. Tags and
				// &nbsp; are removed, and blank lines are dropped.
				for (String line : ((JLabel) c).getText().split("(?i)<br/?>")) {
					String text = line.replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim();
					if (!text.isEmpty()) {
						texts.add(text);
					}
				}
			} else if (c instanceof Container) {
				collect((Container) c, texts);
			}
		}
	}

	private static void mouse(AbstractDataRenderer renderer, int id, double x, int modifiers) {
		TestBrowser.onEdt(() -> {
			Chart chart = renderer.getChartPanel().getChart();
			// Maps the base position x, with y as 0, to chart pixels, rounded for the event.
			Point2D p = chart.calculatePixelPoint(new Point2D.Double(x, 0));
			chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), modifiers, (int) Math.round(p.getX()),
					(int) Math.round(p.getY()), 1, false, MouseEvent.BUTTON1));
		});
	}
}

/*
 * Moves the shared controller to chr17:7,600,000-7,700,000 before each test and back to the saved
 * location after it. Both tests inspect the gene renderer of chart panel 0 and its
 * SureCallGeneProvider. The first checks that the provider's records include TP53 and that its
 * exon map holds 11 shapes for that gene. The second turns the widest exon's bounds into a chart
 * pixel, clicks there, and reads the labels of every showing JWindow to find a single popup naming
 * TP53 and that exon.
 */
package com.telvizo.gui.datapanels.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.chart.Chart;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;
import savant.selection.PopupPanel;

/**
 * D1 gene strip and D7 gene popup: the aberration panel's gene provider receives the genes of the window, its
 * renderer draws each exon of them, and a click on an exon shows the gene's popup.
 */
public class GeneStripTest {

	private final GenomicLocationController glc = GenomicLocationController.getInstance();
	private Object[] before;
	private SurecallGeneRenderer renderer;
	private SureCallGeneProvider provider;

	@Before
	public void open() {
		// Saved before moving so restore() can return the controller to wherever the previous test
		// left it.
		before = glc.getCurrentLocation();
		// The renderer is found under the key GENERenderer, and the provider is taken from it so
		// both tests read the data this renderer draws.
		renderer = (SurecallGeneRenderer) TestBrowser.get().getBrowser().getCytoSeqMainPanel().getRendererOfChartPanel(0).get("GENERenderer");
		provider = (SureCallGeneProvider) renderer.getDataProvider();
		TestBrowser.onEdt(() -> glc.setCurrentLocation("chr17", 7600000, 7700000));
		TestBrowser.idle();
	}

	@After
	public void restore() {
		TestBrowser.onEdt(() -> {
			// Hides any popup the click test opened so it does not stay on screen into the next
			// test.
			PopupPanel.hidePopup();
			glc.setCurrentLocation((String) before[0], (Integer) before[1], (Integer) before[2]);
		});
	}

	/** The exons of TP53 as drawn in the gene image */
	private Map<Integer, Shape> tp53Exons() {
		// Linear scan by record name: the first record named TP53 wins, and its map goes from the
		// exon number shown in the popup to the shape drawn.
		for (Map.Entry<Record, Map<Integer, Shape>> gene : provider.getExonMapList().entrySet()) {
			if (((RichIntervalRecord) gene.getKey()).getName().equals("TP53")) {
				return gene.getValue();
			}
		}
		// An AssertionError makes a missing gene a test failure rather than an error.
		throw new AssertionError("TP53 not drawn");
	}

	@Test
	public void geneStripReceivesAndDrawsTheGenesOfTheWindow() {
		List<String> names = new ArrayList<String>();
		for (Record r : provider.getData()) {
			names.add(((RichIntervalRecord) r).getName());
		}
		// The list of names is the failure message, so a failure shows which genes did arrive.
		assertTrue(names.toString(), names.contains("TP53"));
		assertEquals(11, tp53Exons().size());
	}

	@Test
	public void aClickOnAnExonShowsTheGenesPopup() {
		Chart chart = TestBrowser.get().getBrowser().getCytoSeqMainPanel().getCustomDataChartPanelList().get(0).getChart();
		Map.Entry<Integer, Shape> widest = null;
		for (Map.Entry<Integer, Shape> e : tp53Exons().entrySet()) {
			// Keeps the exon with the largest pixel width, ties keeping the earlier one, giving
			// the click the biggest target.
			widest = widest == null || e.getValue().getBounds().width > widest.getValue().getBounds().width ? e : widest;
		}
		Rectangle exon = widest.getValue().getBounds();
		// the gene image is painted 20 px from the left, at the bottom of the chart (ChartPanel's chart)
		Point at = new Point(20 + (int) exon.getCenterX(), chart.getHeight() - renderer.getImage().getHeight() + (int) exon.getCenterY());
		TestBrowser.click(chart, at);
		List<String> popups = new ArrayList<String>();
		// Label texts of every showing JWindow are gathered on the event thread; the popup must be
		// the only such window.
		TestBrowser.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JWindow && w.isShowing()) {
					TestBrowser.find(w, JLabel.class, new ArrayList<>()).forEach(l -> popups.add(l.getText()));
				}
			}
		});
		assertEquals(popups.toString(), 1, popups.size());
		// The HTML label must hold the bold gene name followed by the chromosome, and the clicked
		// exon's number out of 11.
		assertTrue(popups.get(0), popups.get(0).contains("<b>TP53</b><br>chr17:") && popups.get(0).contains("Exon " + widest.getKey() + " of 11"));
	}
}

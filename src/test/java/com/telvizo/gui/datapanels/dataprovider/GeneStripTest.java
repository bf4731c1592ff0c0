package com.telvizo.gui.datapanels.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import savant.api.data.Record;
import savant.api.data.RichIntervalRecord;

/**
 * D1 gene strip: the aberration panel's gene provider receives the genes of the window and its renderer draws
 * each exon of them.
 */
public class GeneStripTest {

	@Test
	public void geneStripReceivesAndDrawsTheGenesOfTheWindow() {
		GenomicLocationController glc = GenomicLocationController.getInstance();
		Object[] before = glc.getCurrentLocation();
		AbstractDataRenderer renderer = (AbstractDataRenderer) TestBrowser.get().getBrowser().getCytoSeqMainPanel()
				.getRendererOfChartPanel(0).get("GENERenderer");
		SureCallGeneProvider provider = (SureCallGeneProvider) renderer.getDataProvider();
		try {
			TestBrowser.onEdt(() -> glc.setCurrentLocation("chr17", 7600000, 7700000));
			TestBrowser.idle();
			List<String> names = new ArrayList<String>();
			for (Record r : provider.getData()) {
				names.add(((RichIntervalRecord) r).getName());
			}
			assertTrue(names.toString(), names.contains("TP53"));
			for (Map.Entry<Record, Map<Integer, Shape>> gene : provider.getExonMapList().entrySet()) {
				if (((RichIntervalRecord) gene.getKey()).getName().equals("TP53")) {
					assertEquals(11, gene.getValue().size());
					return;
				}
			}
			throw new AssertionError("TP53 not drawn");
		} finally {
			TestBrowser.onEdt(() -> glc.setCurrentLocation((String) before[0], (Integer) before[1], (Integer) before[2]));
		}
	}
}

/*
 * Exercises the colour preference dialog without showing it, using the instance
 * callPreferenceSettingDialog(false) returns, against the aberration panel, the LOH panel and the
 * genome view's chr1 chart. The colour tests change the Gain swatch's background, press dialog
 * buttons found by message text, and read back the outline colour of the 2 Mb gain marker in both
 * charts. The apply test restores the swatch and applies again in a finally block. The last two
 * tests call the renderers' style methods and setChartPanelRenderers directly and check that the
 * markers, and the B-Allele renderer with its input file, are still there.
 */
package com.telvizo.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.chart.Chart;
import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TestBrowser;
import com.telvizo.gui.TriageViewStartTest;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * The Preference Settings dialog (Colour tab) as the toolbar's dialog and the hidden apply at load drive it: its
 * buttons act on the colour swatches the colour chooser fills.
 */
public class PreferenceSettingsTest {

	/**
	 * Blue at alpha 150: the value the reset button must put back in the Gain swatch.
	 */
	private static final Color AMP_DEFAULT = new Color(0, 0, 255, 150);

	private static CytoSeqMainPanel mainPanel() {
		return TestBrowser.get().getBrowser().getCytoSeqMainPanel();
	}

	/** The dialog, refreshed from the preferences, not shown (the load's hidden apply path). */
	private static DataPanelConfigurationDialog dialog() {
		// false keeps the dialog hidden, so its fields and buttons are read and clicked directly
		// on the event thread.
		return mainPanel().callPreferenceSettingDialog(false);
	}

	/** The Gain swatch of the Colour tab's Aberration box. */
	private static JTextField gainSwatch(Container dialog) {
		List<JTextField> fields = new ArrayList<JTextField>();
		// Gathers the text fields inside the box titled with message 200038 in component order;
		// the second one is taken as the Gain swatch, so reordering that box breaks this.
		collect(dialog, Messages.getMessage(200038), fields, false);
		return fields.get(1);
	}

	private static void collect(Container c, String title, List<JTextField> fields, boolean inside) {
		for (Component child : c.getComponents()) {
			// Once a titled border with the title is met, every component below it counts as
			// inside; text fields themselves are not searched into.
			boolean in = inside || (child instanceof JComponent && ((JComponent) child).getBorder() instanceof TitledBorder
					&& title.equals(((TitledBorder) ((JComponent) child).getBorder()).getTitle()));
			if (in && child instanceof JTextField) {
				fields.add((JTextField) child);
			} else if (child instanceof Container) {
				collect((Container) child, title, fields, in);
			}
		}
	}

	private static void press(Container c, int textId) {
		AbstractButton button = find(c, Messages.getMessage(textId));
		// Fails with the button's text when no button matches.
		assertTrue("button " + Messages.getMessage(textId), button != null);
		button.doClick();
	}

	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Depth-first: the first match in component order wins.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Outline colour of the chr1:2-4 Mb gain in the aberration panel and in the genome view's chr1 column. */
	private static Color[] gainColours() {
		Chart abr = TriageViewStartTest.dataPanel("AbrPanel").getChart();
		// Index 0 of the vertical charts is the chr1 column.
		Chart chr1 = mainPanel().getGenomicViewChartPanel().getVerticalCharts()[0];
		Color[] colours = new Color[2];
		// Markers are matched by an exact x minimum of 2,000,000 in the panel, and by interval
		// start in the genome view, which needs a non-null interval; a missing marker leaves null
		// in its slot.
		abr.getDrawables().stream().filter(d -> d instanceof SCRectangularRegionMarker
				&& ((SCRectangularRegionMarker) d).getXInterval().getMin() == 2000000).findFirst()
				.ifPresent(d -> colours[0] = ((SCRectangularRegionMarker) d).getOutlineColor());
		chr1.getDrawables().stream().filter(d -> d instanceof SCRectangularRegionMarker && ((SCRectangularRegionMarker) d).getInterval() != null
				&& ((SCRectangularRegionMarker) d).getInterval().getStart() == 2000000).findFirst()
				.ifPresent(d -> colours[1] = ((SCRectangularRegionMarker) d).getOutlineColor());
		return colours;
	}

	@Test
	public void applyOfAGainColourRedrawsTheAberrationPanelAndTheGenomeView() {
		TestBrowser.get();
		// The window chr1:1-30,000,000 keeps the 2 Mb gain in view.
		TestBrowser.onEdt(() -> GenomicLocationController.getInstance().setCurrentLocation("chr1", 1, 30000000));
		Color green = new Color(0, 160, 0);
		TestBrowser.onEdt(() -> {
			DataPanelConfigurationDialog dialog = dialog();
			// Swatch colour saved so the finally block can restore and apply it again even if an
			// assert fails.
			Color before = gainSwatch(dialog).getBackground();
			try {
				gainSwatch(dialog).setBackground(green);
				// The press must store the swatch colour under ABERRATION_AMPLIFICATION_COLOR and
				// redraw both charts with it.
				press(dialog, 200058);
				assertEquals(green, Preferences.getPreferences().getPreferenceFor("ABERRATION_AMPLIFICATION_COLOR"));
				Color[] colours = gainColours();
				assertEquals("aberration panel", green, colours[0]);
				assertEquals("genome view", green, colours[1]);
			} finally {
				gainSwatch(dialog).setBackground(before);
				press(dialog, 200058);
			}
			// After the second press the panel's gain marker must be back to the saved colour.
			assertEquals(before, gainColours()[0]);
		});
	}

	@Test
	public void applyOfTheAberrationAndLOHStylesKeepsTheCallsDrawn() {
		TestBrowser.get();
		TestBrowser.onEdt(() -> GenomicLocationController.getInstance().setCurrentLocation("chr1", 1, 30000000));
		TestBrowser.onEdt(() -> {
			// as the Colour tab's apply re-renders them
			mainPanel().getAberrationRenderer().get(0).applyAberrationConfigureStyle();
			mainPanel().getLOHRenderer().get(0).applyLOHConfigureStyle();
			assertTrue("gain bar chr1:2-4 Mb", gainColours()[0] != null);
			Chart loh = TriageViewStartTest.dataPanel("LOHPanel").getChart();
			assertTrue("LOH block chr1:20-26 Mb", loh.getDrawables().stream().anyMatch(d -> d instanceof SCRectangularRegionMarker
					&& ((SCRectangularRegionMarker) d).getXInterval().getMin() == 20000000));
		});
	}

	@Test
	public void cancelKeepsTheColoursAndResetAllFillsTheDefaults() {
		TestBrowser.get();
		TestBrowser.onEdt(() -> {
			DataPanelConfigurationDialog dialog = dialog();
			Color before = gainSwatch(dialog).getBackground();
			Color[] drawn = gainColours();
			gainSwatch(dialog).setBackground(Color.ORANGE);
			// Pressing this button after a swatch change must leave the drawn colour unchanged,
			// and a dialog refreshed from the preferences shows the applied colour again.
			press(dialog, 200020);
			assertEquals(drawn[0], gainColours()[0]);
			assertEquals("the dialog shows the applied colour again", before, gainSwatch(dialog()).getBackground());

			gainSwatch(dialog).setBackground(Color.ORANGE);
			// Reset must put the default colour into the swatch before anything is applied.
			press(dialog, 200056);
			assertEquals("Reset All: cytoSeqDefaultSettings.properties", AMP_DEFAULT, gainSwatch(dialog).getBackground());
			// The same button pressed after the reset keeps the defaults off the charts, so the
			// drawn colour stays.
			press(dialog, 200020);
			assertEquals(drawn[0], gainColours()[0]);
		});
	}

	@Test
	public void aRendererMissingFromThePanelIsAddedBackWithItsData() {
		TestBrowser.get();
		ChartPanel loh = TriageViewStartTest.dataPanel("LOHPanel");
		TestBrowser.onEdt(() -> {
			// First drops B-Allele from the LOH panel, then asks for both, so the second call must
			// add the renderer back with a provider that reads SNPOutPut.txt.
			mainPanel().setChartPanelRenderers(loh, Arrays.asList("LOH"));
			mainPanel().setChartPanelRenderers(loh, Arrays.asList("LOH", "B-Allele"));
			assertEquals(new HashSet<String>(Arrays.asList("LOH", "B-Allele")), loh.getRenderer().keySet());
			assertTrue(((AbstractDataRenderer) loh.getRenderer().get("B-Allele")).getDataProvider().getInputFile().endsWith("SNPOutPut.txt"));
		});
	}
}

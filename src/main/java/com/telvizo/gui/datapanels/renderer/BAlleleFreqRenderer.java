/*
 * Plots B-allele frequency points on a chart, spreading them over one chart model per value range
 * of a color scheme so that each range can carry its own color. showDataOnChart adds any missing
 * models and empties them, then loadData fills a local point cache from the data provider, and
 * showData puts the cached points that fall inside the visible window into their range's model.
 * The cache is reused only while the controller's chromosome matches the panel's, the cache is
 * non-empty and the add flag is set. A "B_ALLELE_DATA" preference gates display, and the popup
 * menu item flips it through toggleDisplayOfData.
 */
package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.entity.DataPoints;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.entity.RendererColorScheme;
import com.telvizo.gui.datapanels.entity.Track;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.SphericalPointRenderer;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.apache.commons.lang.math.DoubleRange;

public class BAlleleFreqRenderer extends AbstractDataRenderer{

	/**
	 * Default style of the plot
	 */
	private static final ChartStyle DEFAULT_CHART_STYLE = new ChartStyle(Color.black, PointShape.CIRCLE, 5);
	
	/**
	 * Chart models varying by color
	 */
	private Map<DoubleRange, DefaultChartModel> chartModels = new HashMap<DoubleRange, DefaultChartModel>();

	/**
	 * Menu item to enable/disable
	 */
	private JMenuItem bAlleleFreqMenu = new JMenuItem(Messages
			.getMessage(BPMessageKeys.HIDE_BALLELE_FREQUENCY), new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/Aberr.png")));
	
	/**
	 * Chart model style
	 */
	private static ChartStyle style = DEFAULT_CHART_STYLE;
	
	/**
	 * List to hold the data locally
	 */
	private ArrayList<ChartPoint> currData = new ArrayList<ChartPoint>(1);
	
	private RendererColorScheme colorScheme;
	
	private boolean userColorScheme;



	public BAlleleFreqRenderer(IDataProvider provider) {
		super(provider);
		// Boolean.parseBoolean gives false for a missing property or any text other than "true"
		// (case ignored), so the single shared style is then used.
		userColorScheme = Boolean.parseBoolean(CytoSeqUtil.getProperty("USE_COLOR_SCHEME"));
		colorScheme = new RendererColorScheme("BALLELE_FREQUENCY_COLOR_SCHEME", userColorScheme);
		// Each key of the scheme's range map gets its own empty model, and showData later looks
		// models up by the range that getRange returns for a point's y value.
		for (DoubleRange range:colorScheme.getColorRange().keySet()) {
			chartModels.put(range, new DefaultChartModel());
		}		
	}	
	
	@Override
	public void setChartPanel(ChartPanel chartPanel) {
		super.setChartPanel(chartPanel);		
		// Attaching a panel switches the B-allele plot on in that panel's preferences.
		chartPanel.addToPreference("B_ALLELE_DATA", true);
	}

	/**
	 * The field is set directly rather than through setChartPanel, so the preference is registered
	 * here as well.
	 */
	public BAlleleFreqRenderer(IDataProvider provider, ChartPanel chartPanel) {
		this(provider);
		this.chartPanel = chartPanel;
		chartPanel.addToPreference("B_ALLELE_DATA", true);
	}

	private void initColors() {
		// A missing preference or a value that is not a Color falls back to the default black
		// circle style, and either way the static style shared by all instances is replaced.
		Object pointColor = Preferences.getPreferences().getPreferenceFor("BALLELE_RENDERER_POINT_COLOR");
		if (pointColor != null && pointColor instanceof Color) {
			setStyle(new ChartStyle((Color)pointColor, PointShape.CIRCLE, 5));	
		} else {
			setStyle(DEFAULT_CHART_STYLE);
		}
		
	}
	
	@Override
	public void showDataOnChart(Chart chart, String chr, int start, int stop) {
		// Models already on the chart are left as they are; the rest are added once, colored by
		// their range when the user scheme is on and otherwise given the shared style.
		for (DoubleRange range: chartModels.keySet()) {
			DefaultChartModel model = chartModels.get(range);
			if (!chart.containsModel(model)) {
				if (userColorScheme) {
					chart.addModel(model);
					chart.setStyle(model, new ChartStyle(colorScheme.getColorRange().get(range), style.getPointShape()));
				} else {
					chart.addModel(model);
					chart.setStyle(model, style);
				}
				if (style.getPointShape().equals(PointShape.CIRCLE)) {
					chart.setPointRenderer(new SphericalPointRenderer());
				}
			}	
		}
		
		// Models are emptied before loading because currData may hold the whole fetched track and
		// the window may have moved.
		for (DefaultChartModel model:chartModels.values()) {
			model.clearPoints();
		}
		loadData(chart, chr, start, stop);
		showData(chart, start, stop);
	}

	private void loadData(Chart chart, String chr, int start, int stop) {
		// For example, when the chromosome is unchanged, the cache is non-empty and isAdd is true,
		// the provider is not asked again; any other case refetches the track and clears isAdd.
		if (!glc.getChrName().equals(chartPanel.getCurrentChr()) || currData.size()<=0 || !isAdd) {
			currData.clear();
			Track track = dataProvider.getTrack(chr, start, stop);
			isAdd = false;
			for (DataPoints dp: track.getDataPoints()) {
				double val = dp.getPointy();
				// y values above 1.0 are clamped, so 1.2 is plotted as 1.0, and lower values are
				// kept unchanged.
				ChartPoint point = new ChartPoint(dp.getPointx(), (val>1.0)?1.0:dp.getPointy());
				currData.add(point);	
			}				
		}				
	}
	
	private void showData(Chart chart, int start, int stop) {
		// Returning here leaves the models empty, so a disabled plot shows no points.
		if (!isBAllelePlotEnabled()) return;

		for (ChartPoint point:currData) {
			
			// Both bounds are inclusive: with start 100 and stop 200, points at x=100 and x=200
			// are kept.
			if (point.getX().position()>=start && point.getX().position()<=stop) {
				DoubleRange range = colorScheme.getRange(point.getY().position());
				chartModels.get(range).addPoint(point);
			}
		}
		for (DefaultChartModel model:chartModels.values()) {
			if (model.getPointCount() > 0) {
				// Each non-empty model is removed and added again, then restyled; its range is
				// read from its first point because every point in it was placed there by that
				// range.
				chart.removeModel(model);
				DoubleRange range = colorScheme.getRange(model.getPoint(0).getY().position());
				if (userColorScheme) {
					chart.addModel(model);
					chart.setStyle(model, new ChartStyle(colorScheme.getColorRange().get(range), style.getPointShape()));
				} else {
					chart.addModel(model);
					chart.setStyle(model, style);
				}
				if (style.getPointShape().equals(PointShape.CIRCLE)) {
					chart.setPointRenderer(new SphericalPointRenderer());
				}
			}
		}
	}

	@Override
	public Chart showChromosomeDataOnChart(Chart chart, String chr) {
		return chart;
	}
	
	public boolean isBAllelePlotEnabled() {
		return Preferences.getPreferences().isEnabledDisabled("B_ALLELE_DATA");
	}
	
	/**
	 * Enable/Disable the B-Allele Frequency Data
	 * @param enableDisable
	 */
	public void enableDisableBAlleleFreq(boolean enableDisable) {
		chartPanel.addToPreference("B_ALLELE_DATA", enableDisable );
	}

	@Override
	public ArrayList<JMenuItem> setUpPopupMenu() {
		// Earlier listeners are cleared so that repeated setup calls do not stack up several
		// toggles on one click.
		removeListenersIfAny(bAlleleFreqMenu);
		bAlleleFreqMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The current state is passed in and toggleDisplayOfData inverts it.
				toggleDisplayOfData(isBAllelePlotEnabled());
			}});
		ArrayList<JMenuItem> list = new ArrayList<JMenuItem>();
		list.add(bAlleleFreqMenu);
		return list;
	}
	
	public void toggleDisplayOfData(boolean isEnabled) {
		Chart chart = chartPanel.getChart();
		// When the plot is on, its models are taken off the chart, the preference is turned off
		// and the menu text changes to "show".
		if (isEnabled) {
			if (!currData.isEmpty()) {
				for (DefaultChartModel model: chartModels.values()) {
					if (chart.containsModel(model)) {
						chart.removeModel(model);
					}
				}
			}
			enableDisableBAlleleFreq(false);
			bAlleleFreqMenu.setText(Messages.getMessage(BPMessageKeys.SHOW_BALLELE_FREQUENCY));
		} else {
			enableDisableBAlleleFreq(true);
			// After it is re-enabled, the plot is redrawn for the controller's current chromosome
			// and window.
			showDataOnChart(chartPanel.getChart(), glc.getChrName(), glc.getStart(), glc.getStop());
			bAlleleFreqMenu.setText(Messages.getMessage(BPMessageKeys.HIDE_BALLELE_FREQUENCY));
		}
		chartPanel.refresh();
	}

	/**
	 * @return the style
	 */
	public static ChartStyle getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public static void setStyle(ChartStyle style) {
		BAlleleFreqRenderer.style = style;
	}
	
	public void setPointShape(PointShape shape) {
		Chart chart = chartPanel.getChart();
		// This changes the static style object in place, so the new shape applies to every
		// instance that uses it.
		getStyle().setPointShape(shape);
		if (style.getPointShape().equals(PointShape.CIRCLE)) {	
			chart.setPointRenderer(new SphericalPointRenderer());	
		} else {
			chart.setPointRenderer(new DefaultPointRenderer());
		}
	}

	


}

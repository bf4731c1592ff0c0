package com.telvizo.gui.datapanels.renderer;

import com.telvizo.gui.datapanels.entity.Interval;
import com.jidesoft.chart.Chart;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Basic renderer Interface.
 */
public interface IDataRenderer {

	/**
	 * Show a region specified by the parameters.
	 * 
	 * @param start start position of the region
	 * @param stop stop position of the region
	 */
	void showDataOnChart(Chart chart, String chr, int start,
			int stop);

	/**
	 * Set up popup menu if the renderer needs a popup menu.
	 */
	ArrayList<JMenuItem> setUpPopupMenu();
	
	/**
	 * Show data on charts
	 * @param charts set of charts
	 */
	void showAllChromosomeDataOnChart(Chart[] charts);

	/**
	 * Shows one chromosome on the given chart and returns the chart to display. Implementations
	 * may return it unchanged.
	 */
	Chart showChromosomeDataOnChart(Chart chart, String chr);
	
	/**
	 * Markers keyed by interval. The result may be empty.
	 */
	Map<Interval, SCRectangularRegionMarker> getIntervalRegionMap();
	
}

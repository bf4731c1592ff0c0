package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.dataprovider.LOHDataProvider;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.entity.Track;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.style.StripePaint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Draw loss of heterozygosity regions onto ChartPanel
 * 
 */
public class LOHRenderer extends AbstractDataRenderer {

	/**
	 * Alpha 80 of 255 keeps the data plotted under an LOH region visible through the fill.
	 */
	public static final Color DEFAULT_LOH_COLOR = new Color(0, 102, 102, 80);

	public static final Color SUPPRESS_LOH_COLOR = Color.LIGHT_GRAY;

	
	/** counter, showing how many LOH regions showing in All Chromosome View*/
	private int allLohCount = 0;

	/**
	 * Static, so every LOHRenderer shares one fill; initColors() overwrites it from the
	 * preferences before each render. getLOHRenderingStyle() and getLOHRenderingColor() also
	 * handle a StripePaint here.
	 */
	public static Paint LOH = DEFAULT_LOH_COLOR;

	/**
	 * Static and shared by all instances; showData(chart, chr, start, stop) replaces it with a new
	 * map on every load. showDataonChart() adds to whichever map is current at that time.
	 */
	public static Map<Interval, SCRectangularRegionMarker> intervalRectMap = new HashMap<Interval, SCRectangularRegionMarker>();

	/**
	 * Markers of the latest load; they must be removed from the chart before this list is cleared
	 * or rebuilt, or they stay drawn.
	 */
	private ArrayList<SCRectangularRegionMarker> currData = new ArrayList<SCRectangularRegionMarker>(1);

	/** The menu item for toggle which data to show up in the popup menu. */
	private JMenuItem lohMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.HIDE_LOH), new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/LOH.png")));

	/** The menu item for launch add call popup on chart panel in popup menu. */
	private JMenuItem addCallMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.ADD_CALL), new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/addDesignIcon.png")));

	/** The menu item for launch edit call popup on chart panel in popup menu. */
	private JMenuItem editCallMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.EDIT_CALL), new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/edit.png")));

	/**
	 * The holder for all menuitems to show up in popup menu.
	 */
	protected ArrayList<JMenuItem> popupMenu;

	/** The Interval value which is being using in Edit Call. */
	private Interval editCallInterval;

	public static final Color OUTLINE_COLOR = Color.RED;

	/**
	 * @return the addCallMenu
	 */
	public JMenuItem getAddCallMenu() {
		return this.addCallMenu;
	}

	/**
	 * @param addCallMenu
	 *            the addCallMenu to set
	 */
	public void setAddCallMenu(JMenuItem addCallMenu) {
		this.addCallMenu = addCallMenu;
	}

	/**
	 * @return the editCallMenu
	 */
	public JMenuItem getEditCallMenu() {
		return this.editCallMenu;
	}

	/**
	 * @param editCallMenu
	 *            the editCallMenu to set
	 */
	public void setEditCallMenu(JMenuItem editCallMenu) {
		this.editCallMenu = editCallMenu;
	}

	public Interval getEditCallInterval() {

		return this.editCallInterval;
	}

	/**
	 * Sets the interval which is being used in Edit Call.
	 * 
	 * @param editCallInterval the interval to set
	 */
	@Override
	public void setEditCallInterval(Interval editCallInterval) {
		this.editCallInterval = editCallInterval;
	}

	public LOHRenderer(IDataProvider data) {
		super(data);
	}

	@Override
	public void setChartPanel(ChartPanel cp) {
		super.setChartPanel(cp);
		// Attaching a panel always switches LOH display back on.
		chartPanel.addToPreference("LOH_DATA", true);
	}

	/**
	 * Initialize global color values using datapanel style value stored in
	 * preference object
	 */
	private void initColors() {
		Object colorPref = Preferences.getPreferences().getPreferenceFor("LOH_RENDERER_COLOR");
		// A missing or non-Color preference falls back to the default fill.
		if (colorPref != null && colorPref instanceof Color) {
			LOH = (Color) colorPref;
		} else {
			LOH = DEFAULT_LOH_COLOR;
		}
	}

	/**
	 * Public constructor with ChartPanel parameter
	 * 
	 * @param data
	 * @param panel
	 */
	public LOHRenderer(IDataProvider data, ChartPanel panel) {
		super(data, panel);
		// Turn on LOH by default when drawing new ChartPanel
		chartPanel.addToPreference("LOH_DATA", true);
	}

	/**
	 * Re-renders the current LOH regions using the style values stored in the preferences.
	 */
	public void applyLOHConfigureStyle() {
		// Old markers come off the chart first, so the rebuilt set is not drawn on top of them.
		if (!currData.isEmpty()) {
			for (SCRectangularRegionMarker regionData : currData) {
				chartPanel.getChart().removeDrawable(regionData);
			}
		}
		// This rebuilds the markers with the current colours but does not draw them; the next call
		// adds them only when LOH is enabled.
		showData(chartPanel.getChart(), glc.getChrName(), glc.getStart(), glc.getStop());
		showData(chartPanel.getChart());
		chartPanel.refresh();
	}

	/**
	 * Overridden to render the data
	 */
	@Override
	public void showDataOnChart(Chart chart, String chr, int start, int stop) {
		if (!currData.isEmpty()) {
			for (SCRectangularRegionMarker regionData : currData) {
				chartPanel.getChart().removeDrawable(regionData);
			}
		}
		loadData(chart, chr, start, stop);
		// When LOH is disabled the markers stay loaded in currData but are not added to the chart.
		if (showData(chart)) {
			return;
		}
	}

	/**
	 * Reloads the region data when suppressed intervals are grayed out, or when the current
	 * chromosome changed or data was added since the last load.
	 * 
	 * @param chart
	 * @param chr
	 * @param start
	 * @param stop
	 */
	private void loadData(Chart chart, String chr, int start, int stop) {
		// Gray-out mode always rebuilds, so the grey colouring follows the current suppression
		// lists.
		if (this.isGrayOutSuppressIntervals()) {
			showData(chart, chr, start, stop);
			return;
		}

		// Just return if the current chrome same and not changed since last time
		if (glc.getChrName().equals(chartPanel.getCurrentChr()) && currData.size() > 0 && !isAdd) {
			return;
		}

		// Retrieve new data and draw it.
		showData(chart, chr, start, stop);
	}

	/**
	 * Internal rendering method public showDataOnChart() will calls this method.
	 * 
	 * @param Chart
	 *            chart
	 * @param String
	 *            chr
	 * @param int start
	 * @param int stop
	 */
	private void showData(Chart chart, String chr, int start, int stop) {
		// Clearing only drops the references; callers remove the old markers from the chart first.
		currData.clear();
		initColors();

		Track track = dataProvider.getTrack(chr, start, stop);
		// Get Suppress data list from LOHDataProvider.
		this.getSuppressedEntities().addAll(((LOHDataProvider) dataProvider).getSuppList());
		// Make sure the UnSuppressed interval are removed from suppress Intervals
		this.getSuppressedEntities().removeAll(this.getUnSuppressedEntities());

		// Reset the add flag
		isAdd = false;

		ArrayList<Interval> intervals = track.getIntervals();
		// Express intervals to chart data; the map is re-created on every load.
		intervalRectMap = new HashMap<Interval, SCRectangularRegionMarker>();


		for (Interval i : intervals) {
			SCRectangularRegionMarker marker = null;
			// Suppressed intervals are never skipped on this path; they are drawn grey in gray-out
			// mode and in the LOH fill otherwise.
			if (this.isGrayOutSuppressIntervals() && this.checkForSuppressedEntries(i)) {
				// x is the genomic coordinate; y spans 0 to 1 in chart units.
				marker = new SCRectangularRegionMarker(chart, i.getStart(), i.getStop(), 0, 1, SUPPRESS_LOH_COLOR);
			} else {
				// for a chromosome level view.
				marker = new SCRectangularRegionMarker(chart, i.getStart(), i.getStop(), 0, 1, LOH);
			}
			currData.add(marker);

			// An interval equal to an earlier key replaces that key's marker.
			intervalRectMap.put(i, marker);
		}
	}

	/**
	 * Overridden to render data in composite view
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void showAllChromosomeDataOnChart(Chart[] charts) {
		// Return immediately if LOH is not enabled
		if (!this.isLOHEnabled())
			return;
		super.showAllChromosomeDataOnChart(charts);
		initColors();
		currData.clear();

		// Clear the All LOH count too.
		this.setAllLohCount(0);

		String[] chrNames = glc.getAllChromosomeNames();
		// Running x position of the current chromosome when all chromosomes are laid end to end on
		// one chart.
		long offset = 0;

		for (int chrIndex = 0; chrIndex < chrNames.length; chrIndex++) {

			// Style 0 puts every chromosome on charts[0]; any other style draws one chart per
			// chromosome.
			if (Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE") == 0) {
				// Recorded before drawing, so showChromosomeDataOnChart() can later redraw this
				// chromosome at the same x position.
				offsetMap.put(chrNames[chrIndex], offset);
				int maxStop = GenomeBuild.getChrMaxStop(chrNames[chrIndex]);
				final int chrMin = (int) GenomeBuild.getChrMinStart(chrNames[chrIndex]);

				Chart chart = charts[0];
				// Clear the current charts before adding data
				chart.removeAll();

				// Retrieve full chromosome data.
				Track track = dataProvider.getTrack(chrNames[chrIndex], -1, -1);

				// Get Suppress data list from LOHDataProvider.
				this.getSuppressedEntities().addAll(((LOHDataProvider) dataProvider).getSuppList());
				// Make sure the UnSuppressed interval are removed from suppress Intervals
				this.getSuppressedEntities().removeAll(this.getUnSuppressedEntities());

				ArrayList<Interval> intervals = track.getIntervals();

				for (Interval i : intervals) {
					// check and continue if there is suppress interval and it needs to be hide
					if (this.isHideSuppressEntries() && this.checkForSuppressedEntries(i)) {
						continue;
					}
					double start = i.getStart();
					double stop = i.getStop();

					final long offsetForPlotting = offset;
					// Plot x = genomic position + offset - chrMin. If the first chromosome has
					// chrMin 0 and maxStop 250,000,000, the second gets offset 280,000,000, and
					// its interval starting at 5,000,000 (chrMin 0) plots at 285,000,000.
					SCRectangularRegionMarker marker = new SCRectangularRegionMarker(chart, (start + offset) - chrMin, (stop + offset) - chrMin, 0, 1, LOH) {
						@Override
						public void draw(Graphics g) {
							// Converts the plotted x range back to genomic coordinates.
							double xMax = this.getXInterval().getMax() - offsetForPlotting + chrMin;
							double xMin = this.getXInterval().getMin() - offsetForPlotting + chrMin;

							// widen regions narrower than the minimum drawable width
							if ((xMax - xMin) < (3E06)) {
								// Widens the region to exactly 3,000,000 bases. For example,
								// 1,000,000..1,500,000 becomes 1,000,000..4,000,000. The
								// overridden setXInterval also writes these plot coordinates into
								// the attached Interval.
								setXInterval((xMin + offsetForPlotting - chrMin), (xMax + (3E06 - (xMax - xMin)) + offsetForPlotting - chrMin));
							}
							// When LOH is off, drawing is skipped but the marker stays on the
							// chart.
							if (isLOHEnabled())
								super.draw(g);
						}
					};
					currData.add(marker);
					// The interval is what removeRectForChromosome() matches on, by chromosome and
					// type.
					marker.setInterval(i);
					chart.addDrawable(marker);

					// update the all LOH counter here.
					this.setAllLohCount(this.getAllLohCount() + 1);

				} // END the LOH intervals

				// Leaves a 30,000,000-unit gap before the next chromosome.
				offset += (maxStop - chrMin) + 30000000;
			} else {
				// draw
				if (chrIndex < 24)
					showDataonChart(charts[chrIndex], chrNames[chrIndex]);
			}

		}
	}

	/**
	 * Filled only by showAllChromosomeDataOnChart() in plot style 0.
	 */
	private HashMap<String, Long> offsetMap = new HashMap<String, Long>();

	/**
	 * Overridden to render data in composite view
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Chart showChromosomeDataOnChart(Chart chart, String chromKey) {
		initColors();

		long offset = 0;
		if (offsetMap != null) {
			// A chromosome with no recorded offset is drawn from x = 0.
			offset = offsetMap.get(chromKey) == null ? 0 : offsetMap.get(chromKey);
		}

		Chart newChart = chart;
		Track track = dataProvider.getTrack(chromKey, -1, -1);
		ArrayList<Interval> intervals = track.getIntervals();

		// Get Suppress data list from LOHDataProvider.
		this.getSuppressedEntities().addAll(((LOHDataProvider) dataProvider).getSuppList());
		// Make sure the UnSuppressed interval are removed from suppress Intervals
		this.getSuppressedEntities().removeAll(this.getUnSuppressedEntities());

		int maxStop = GenomeBuild.getChrMaxStop(chromKey);
		final int chrMin = (int) GenomeBuild.getChrMinStart(chromKey);

		// Removing the rectangular region marker of particular chromosome in the current chart before adding new data with the styles chosen in the Preferences.
		newChart = removeRectForChromosome(chromKey, newChart);

		if (Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE") == 0) {
			for (Interval i : intervals) {
				// check and continue if there is suppress interval and it needs to be hide
				if (this.isHideSuppressEntries() && this.checkForSuppressedEntries(i)) {
					continue;
				}

				double start = i.getStart();
				double stop = i.getStop();

				final long offsetForPlotting = offset;
				// Same coordinate mapping and minimum width as the linear all-chromosome view.
				// These markers are not added to currData.
				SCRectangularRegionMarker marker = new SCRectangularRegionMarker(newChart, (start + offset) - chrMin, (stop + offset) - chrMin, 0, 1, LOH) {
					@Override
					public void draw(Graphics g) {
						double xMax = this.getXInterval().getMax() - offsetForPlotting + chrMin;
						double xMin = this.getXInterval().getMin() - offsetForPlotting + chrMin;

						// widen regions narrower than the minimum drawable width
						if ((xMax - xMin) < (3E06)) {
							setXInterval((xMin + offsetForPlotting - chrMin), (xMax + (3E06 - (xMax - xMin)) + offsetForPlotting - chrMin));
						}
						if (isLOHEnabled())
							super.draw(g);
					}
				};
				// Needed so a later call can find and remove this marker.
				marker.setInterval(i);

				// update the all LOH counter here.
				this.setAllLohCount(this.getAllLohCount() + 1);

				newChart = newChart.addDrawable(marker);
				newChart.update();

			} // END the LOH intervals

			offset += (maxStop - chrMin) + 30000000;
			newChart.update();
			newChart.repaint();

		} else {
			Paint paint = null;

			for (Interval interval : intervals) {
				if (isHideSuppressEntries() && checkForSuppressedEntries(interval))
					continue;
				// Vertical layout: x spans 0 to 2 and y holds the genomic coordinates.
				SCRectangularRegionMarker marker = new SCRectangularRegionMarker(newChart, 0, 2, interval.getStart(), interval.getStop(), LOH);

				marker.setOutlineColor(CytoSeqUtil.safeCastToColor(paint));
				marker.setVisible(true);
				marker.setInterval(interval);
				newChart = newChart.addDrawable(marker);
				newChart.update();
				// update the all LOH counter here.
				this.setAllLohCount(this.getAllLohCount() + 1);
			}

			newChart.update();
			newChart.repaint();
		}

		return newChart;
	}// End overridden showChromosomeData...

	/**
	 * This method removes the regionMarker of current chromosome which has to be added to all chromosome view with the styles chosen by user in Preferences tab.
	 * 
	 * @param chromKey
	 *            : chromosome key which has to be removed rectangular regionmarker from chartpanel.
	 * @param newChart
	 *            : current chartpanel of chromosome.
	 * @return the chart after removing the markers
	 */
	private Chart removeRectForChromosome(String chromKey, Chart newChart) {
		// drawList will contain all regionMarker data which needs to be removed.
		List<Drawable> drawList = new ArrayList<Drawable>();
		Interval chromInterval;
		// Matches are collected first and removed afterwards, so the drawables list is not changed
		// while it is being walked.
		for (Drawable object : newChart.getDrawables()) {
			if (object instanceof SCRectangularRegionMarker) {
				chromInterval = ((SCRectangularRegionMarker) object).getInterval();
				// Only markers with an attached interval of this chromosome and type "LOH" (any
				// case) are removed; markers without an interval are kept.
				if (chromInterval != null && chromInterval.getChr().equals(chromKey) && chromInterval.getType() != null && chromInterval.getType().equalsIgnoreCase("LOH")) {
					// Adding Regionmarker which needs to be removed to drawList object.
					drawList.add(object);
				}
			}
		}
		// Removing the DrawList from newchart
		for (Drawable drawable : drawList) {
			newChart = newChart.removeDrawable(drawable);
			// Each removal lowers the counter, so a redraw does not count the same regions twice.
			setAllLohCount(getAllLohCount() - 1);
		}
		return newChart;
	}

	/**
	 * Draws the LOH regions of a single chromosome onto the given chart.
	 * 
	 * @param chart
	 * @param chrName
	 */
	private void showDataonChart(Chart chart, String chrName) {
		// Return immediately if LOH is not enabled
		if (!this.isLOHEnabled())
			return;

		// Clear the current charts before adding data
		chart.removeAll();

		// Retrieve full chromosome data.
		Track track = dataProvider.getTrack(chrName, -1, -1);
		ArrayList<Interval> intervals = track.getIntervals();

		// Get Suppress data list from LOHDataProvider.
		this.getSuppressedEntities().addAll(((LOHDataProvider) dataProvider).getSuppList());
		// Make sure the UnSuppressed interval are removed from suppress Intervals
		this.getSuppressedEntities().removeAll(this.getUnSuppressedEntities());

		initColors();

		for (Interval i : intervals) {
			// check and continue if there is suppress interval and it needs to be hide entirely.
			if (this.isHideSuppressEntries() && this.checkForSuppressedEntries(i)) {
				continue;
			}
			// Vertical layout, as in the per-chromosome view of showChromosomeDataOnChart().
			SCRectangularRegionMarker marker = new SCRectangularRegionMarker(chart, 0, 2, i.getStart(), i.getStop(), LOH);
			currData.add(marker);
			marker.setInterval(i);
			chart.addDrawable(marker);

			// update the all LOH counter here.
			this.setAllLohCount(this.getAllLohCount() + 1);

			chart.update();

			// Adds to the current shared map without resetting it.
			intervalRectMap.put(i, marker);
		}
	}

	/**
	 * Private method for showing region given existing data
	 * 
	 * @param chart
	 * @return false if LOH is disabled, true otherwise
	 */
	private boolean showData(Chart chart) {
		// Return immediately if LOH is not enabled
		if (!this.isLOHEnabled())
			return false;

		for (SCRectangularRegionMarker m : currData) {
			m.setOutlineColor((Color) LOH);
			chart.addDrawable(m);
		}
		return true;
	}

	public boolean isLOHEnabled() {
		return Preferences.getPreferences().isEnabledDisabled("LOH_DATA");
	}

	/**
	 * Enables or disables the LOH
	 * 
	 * @param enable Enable or disable the display of the LOH data
	 */
	public void enableDisableLOH(boolean enable) {
		chartPanel.addToPreference("LOH_DATA", enable);
	}

	/**
	 * Get popup menu for dynamic chart manipulation and embeds listeners in the chart
	 * 
	 * @return ArrayList<JMenuItem> Menu items
	 */
	@Override
	public ArrayList<JMenuItem> setUpPopupMenu() {
		// Add listener to lohMenu, once
		removeListenersIfAny(lohMenu);
		// The listener reads the enabled state at click time, so one item serves as both hide and
		// show.
		lohMenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				toggleDisplayOfData(isLOHEnabled());
			}
		});

		ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();
		menuItems.add(lohMenu);

		// The Edit/Add Call menu items are not offered in the genome view
		if (!(this.getChartPanel() instanceof GenomicViewChartPanel)) {
			// add call menu for LOH data
			this.addCallMenu.setActionCommand(Messages.getMessage(BPMessageKeys.ADD_CALL) + "LOH");
			menuItems.add(this.addCallMenu);

			// edit call menu for LOH data
			this.editCallMenu.setActionCommand(Messages.getMessage(BPMessageKeys.EDIT_CALL) + "LOH");
			menuItems.add(this.editCallMenu);
		}

		// Make the menuItems ArrayList available
		this.popupMenu = menuItems;

		return menuItems;
	}

	/**
	 * Returns the available popup menu for the given renderer. The renderer needs to set up this data in setUpPopupMenu() method.
	 * 
	 * @return ArrayList<JMenuItem>
	 */
	@Override
	public ArrayList<JMenuItem> getPopupMenu() {
		return this.popupMenu;
	}

	/**
	 * Turn on and off the data varieties using a popup menu
	 */
	public void toggleDisplayOfData(boolean enabled) {

		// enabled is the state before the toggle.
		if (enabled) // currently showing, turn off
		{
			if (!currData.isEmpty()) {
				for (SCRectangularRegionMarker regionData : currData) {
					chartPanel.getChart().removeDrawable(regionData);
				}
			}

			this.enableDisableLOH(false);
			lohMenu.setText(Messages.getMessage(BPMessageKeys.SHOW_LOH));
		} else {
			this.enableDisableLOH(true);
			// Reloads through the cache check, then adds the markers.
			showDataOnChart(chartPanel.getChart(), glc.getChrName(), glc.getStart(), glc.getStop());
			lohMenu.setText(Messages.getMessage(BPMessageKeys.HIDE_LOH));
		}

		chartPanel.refresh();

		// Sync the LOH menu button selected status
		DataPanelMenu.getMenuButton(DataPanelMenu.NAME_LOH).setSelected(enabled);
	}

	/**
	 * @return the allLohCount
	 */
	public int getAllLohCount() {
		return this.allLohCount;
	}

	/**
	 * @param allLohCount
	 *            the allLohCount to set
	 */
	public void setAllLohCount(int allLohCount) {
		this.allLohCount = allLohCount;
	}

	public String getLOHRenderingStyle() {

		String lohFillStyle = "Default";
		// Any other Paint is reported as "Default".
		if (LOH instanceof StripePaint) {

			lohFillStyle = "Hashed Line";
		}

		return lohFillStyle;
	}

	public java.awt.Color getLOHRenderingColor() {

		Color lohFillStyleColor = DEFAULT_LOH_COLOR;
		if (LOH instanceof StripePaint) {

			lohFillStyleColor = ((StripePaint) LOH).getForeground();
		} else {

			lohFillStyleColor = (Color) LOH;
		}

		return lohFillStyleColor;
	}

	@Override
	public Map<Interval, SCRectangularRegionMarker> getIntervalRegionMap() {

		// Returns the shared static map, not a per-instance one.
		return LOHRenderer.intervalRectMap;
	}

	/**
	 * Enables or disables the Edit Call menu.
	 *
	 * @param enable Enable or disable the edit call option in popup menu.
	 */

	@Override
	public void setEditCallMenuEnabled(boolean enable) {
		this.editCallMenu.setEnabled(enable);
	}

	/**
	 * Hides or shows both call items together; setUpPopupMenu() still adds them to the list.
	 */
	public void visibleInvisibleCallMenus(boolean visible) {
		addCallMenu.setVisible(visible);
		editCallMenu.setVisible(visible);
	}

}

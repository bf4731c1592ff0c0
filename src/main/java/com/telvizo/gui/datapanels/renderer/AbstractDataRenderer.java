package com.telvizo.gui.datapanels.renderer;

import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.tracks.TrackPaneMenu;
import com.telvizo.utils.GenomeTriageUtil;
import com.jidesoft.chart.Chart;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Base class for data renderers.
 */
public abstract class AbstractDataRenderer implements IDataRenderer {
	/**
	 * Kept disjoint by addToSuppressedSet, which adds an interval to one set and removes it from
	 * the other. Membership relies on Interval's equals and hashCode.
	 */
	Set<Interval> suppressedEntities = new HashSet<Interval>();
	Set<Interval> unSuppressedEntities = new HashSet<Interval>();
	GenomicLocationController glc = GenomicLocationController.getInstance();

    /**
     * Pointer to a data provider.
     *
     * @see IDataProvider
     */
    protected IDataProvider dataProvider;
    /**
     * Pointer to a popup menu.
     */
    protected ArrayList<JMenuItem> popupMenu;
    /**
     * Pointer to a ChartPanel.
     *
     * @see ChartPanel
     */
    protected ChartPanel chartPanel;
    private RegionSelector regionSelector = new RegionSelector();
    private boolean isGrayOutSuppressIntervals=false;

	

    public void setRegionSelector(RegionSelector regionSelector) {
        this.regionSelector = regionSelector;
    }

    public RegionSelector getRegionSelector() {
        return regionSelector;
    }

	/**
	 * BAlleleFreqRenderer reuses its cached points only while this is true. Its loadData resets it
	 * to false, so each add-mode reuse must set it again.
	 */
	boolean isAdd = false;
	private boolean isHideSuppressEntries = false;

	public void setDataMapForAddCall(HashMap<Object, Object> dataMapForAddCall) {
		this.dataMapForAddCall = dataMapForAddCall;
	}

	public HashMap<Object, Object> getDataMapForAddCall() {
		return dataMapForAddCall;
	}

	/**
	 * Null until setDataMapForAddCall is called, and drawRegion reads it without a null check, so
	 * it must be set before drawRegion.
	 */
	HashMap<Object, Object> dataMapForAddCall = null;

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * Constructors for a concrete renderer
	 * 
	 * @param dataProvider
	 *            data provider
	 * @see IDataProvider
	 */
	public AbstractDataRenderer(IDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/**
	 * Constructor that take two parameters.
	 * 
	 * @param provider
	 *            data provider
	 * @param chartPanel
	 *            ChartPanel object that will show the renderer
	 * @see IDataProvider
	 * @see ChartPanel
	 */
	public AbstractDataRenderer(IDataProvider provider, ChartPanel chartPanel) {
		this(provider);
		this.chartPanel = chartPanel;
	}

	/**
	 * Returns ChartPanel associated with this renderer.
	 * 
	 * @see ChartPanel
	 */
	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	/**
	 * Sets ChartPanel.
	 * 
	 * @param chartPanel
	 *            ChartPanel
	 */
	public void setChartPanel(ChartPanel chartPanel) {
		this.chartPanel = chartPanel;
	}

	/**
	 * Returns a reference to a data provider associated with this renderer.
	 * 
	 * @see IDataProvider
	 */
	public IDataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * Set data provider associated with this renderer.
	 * 
	 * @param dataProvider
	 *            data provider
	 * @see IDataProvider
	 */
	public void setDataProvider(IDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/**
	 * Get popup menu for the renderer. The menu is shown when the chart is
	 * clicked.
	 * 
	 * @return popup menu
	 */
	public ArrayList<JMenuItem> getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Set popup menu of the renderer.
	 */
	public void setPopupMenu(ArrayList<JMenuItem> popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Add a menu item into the popup menu.
	 * 
	 * @param item
	 *            new menu item
	 */
	public void addPopupMenu(JMenuItem item) {
		// A null or empty list is replaced by a new one, so an empty list passed to setPopupMenu
		// does not receive the item.
		if (this.popupMenu == null || this.popupMenu.isEmpty())
			this.popupMenu = new ArrayList<JMenuItem>(1);

		popupMenu.add(item);
	}

	/**
	 * Add a menu item at specified index.
	 * 
	 * @param index
	 *            at specified index , the new menu will be added to the popup
	 *            menu
	 * @param item
	 *            new menu item
	 */
	public void addPopupMenu(int index, JMenuItem item) {
		if (this.popupMenu == null || this.popupMenu.isEmpty())
			this.popupMenu = new ArrayList<JMenuItem>(1);

		// An index at or beyond the size appends instead of failing. A negative index still
		// reaches add(index, item), which throws.
		if (this.popupMenu.size() > index)
			this.popupMenu.add(index, item);
		else
			popupMenu.add(item);
	}

	/**
	 * Show data on charts
	 * 
	 * @param charts
	 *            set of charts
	 */
	public void showAllChromosomeDataOnChart(Chart[] charts) {
	}

	@Override
	public Map<Interval, SCRectangularRegionMarker> getIntervalRegionMap() {
		// Returns a new empty map on every call, so changes to it are not kept.
		return new HashMap<Interval, SCRectangularRegionMarker>();
	}

	public void drawRegion(int start, int stop) {
		Boolean isEdit = false;

		// Any non-null "type" entry marks the region as an edit rather than a new call.
		if (getDataMapForAddCall().get("type") != null)
			isEdit = true;

		getRegionSelector().setEditCall(isEdit);
		getRegionSelector().setAbstractDataRenderer(this);
		// A missing "chr" entry becomes the string "null" here.
		String chr = String.valueOf(getDataMapForAddCall().get("chr"));

		Interval interval = new Interval(chr, start, stop);

		Object callType = this.getDataMapForAddCall().get("callType");
		// A callType that is not a String is ignored and the interval keeps its default type.
		if (callType != null && callType instanceof String)
			interval.setType(String.valueOf(callType));

		getRegionSelector().drawRegionSelector(interval);

		// The add/edit flag is set only after the selector is drawn.
		GenomeTriageUtil.setAddEditCall(true);

		TrackPaneMenu trackPaneMenu = GenomicLocationController.getInstance()
				.getCytoSeqMainPanel().getTrackPaneMenu();
		// The header toggle is called only when headers are currently hidden.
		if (!TrackPaneMenu.value_showHeaders)
			trackPaneMenu.action_ToggleHeaders(false);
	}

	public void setEditCallMenuEnabled(boolean isEnable) {

	}

	public void setEditCallInterval(Interval interval) {

	}

	public boolean isHideSuppressEntries() {
		return isHideSuppressEntries;
	}

	public void setHideSuppressEntries(boolean isHideSuppressEntries) {
		this.isHideSuppressEntries = isHideSuppressEntries;
	}

	public boolean checkForSuppressedEntries(Interval interval) {
		if (getSuppressedEntities().contains(interval))
			return true;
		return false;

	}

	public Set<Interval> getSuppressedEntities() {
		return suppressedEntities;
	}

	public void addToSuppressedSet(Interval interval, boolean add) {
		if (add) {
			suppressedEntities.add(interval);
			unSuppressedEntities.remove(interval);
		} else {
			unSuppressedEntities.add(interval);
			suppressedEntities.remove(interval);
		}

		

	}

	public Set<Interval> getUnSuppressedEntities() {
		return unSuppressedEntities;
	}

	public void setUnSuppressedEntities(Set<Interval> unSuppressedEntities) {
		this.unSuppressedEntities = unSuppressedEntities;
	}

	public boolean isGrayOutSuppressIntervals() {
		return isGrayOutSuppressIntervals;
	}

	public void setGrayOutSuppressIntervals(boolean isGrayOutSuppressIntervals) {
		this.isGrayOutSuppressIntervals = isGrayOutSuppressIntervals;
	}

	/**
	 * If this menu item has already had action listeners attached at previous
	 * moves, remove them.
	 *
	 * @param menu
	 */
	protected void removeListenersIfAny(JMenuItem menu) {
		// getActionListeners returns an array, so removing while looping over it is fine. Clearing
		// every listener lets setUpPopupMenu attach exactly one again.
		ActionListener[] listeners = menu.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			menu.removeActionListener(listeners[i]);
		}
	}
}

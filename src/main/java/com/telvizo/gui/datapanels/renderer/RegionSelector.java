package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.gui.util.RegionPopup;
import com.telvizo.gui.util.RubberbandSelector;
import com.jidesoft.chart.event.ZoomOrientation;
import com.jidesoft.range.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;

/**
 * RegionSelector is for displaying rectangular region for selection
 */
public class RegionSelector {

    /** The color of rectangular region marker color outline. */
    private static final Color RECTANGULAR_REGION_MARKER_OUTLINE_COLOR = new Color(0x66, 0x7A, 0xA6);
    /** The color of rectangular region marker. */
    private static final Color RECTANGULAR_REGION_MARKER_COLOR         = new Color(255, 150, 100, 30);
    
  //The background color of the region popup
    public static final Color REGION_POPUP_BACK_COLOR = new Color(234, 238, 255);
    
    /**
     * The color of the region popup header color
     */
    public static final Color REGION_POPUP_HEADER_COLOR              = RECTANGULAR_REGION_MARKER_OUTLINE_COLOR;
	/**
	 * A single popup is reused for every selection on this selector.
	 */
	private RegionPopup regionPopup = null;
	private SCRectangularRegionMarker selectedRegion;
	private RubberbandSelector selector = null;
	protected ChartPanel chartPanel;
	private HashMap<Object, Object> dataMapForAddCall;
	private AbstractDataRenderer abstractDataRenderer;
	/**
	 * May be null until setEditCall() is called.
	 */
	private Boolean editCall;
	/**
     * Draw the region selector chart
     */
	public void drawRegionSelector(Interval editInterval) {

        // The mouse panner is removed so that dragging makes a selection instead of panning the
        // chart.
        getChartPanel().getChart().removeMousePanner();
        setSelector(new RubberbandSelector(this, getChartPanel()));
        // The selector itself is invisible: zero-width stroke, fully transparent fill and outline.
        // The visible rectangle is the selected region marker.
        getSelector().setOutlineStroke(new BasicStroke(0f));

        getSelector().setFill(new Color(0, 0, 0, 0));
        getSelector().setOutlineColor(new Color(0, 0, 0, 0));

        getSelector().setKeepWidthHeightRatio(true);
        // Selection changes only the x range.
        getSelector().setZoomOrientation(ZoomOrientation.HORIZONTAL);

		getChartPanel().getChart().addDrawable(getSelector());

		// Install the chart panel listeners for the selector
		CytoSeqUtil.setNewChartPanelListeners(getChartPanel(), getSelector());

        // The region is drawn immediately from the given interval, before any drag.
        setDefaultSelectedRegion(editInterval);
    }
 
	/**
	 * setDefaultSelectedRegion is used to get the default selected region for Edit ,Add Call Pop up.
	 */
	public void setDefaultSelectedRegion(Interval editInterval) {

        // Performing REGION SELECTED CODE TO DRAW THE DEFAULT SCRAREA

        JobArguments jobArguments = (JobArguments) getDataMapForAddCall().get("jobArguements");

		// The region spans the full height of the y axis.
		Range yAxis = getChartPanel().getYAxis().getOutputRange();
		int xstart, xstop;

		// The casts drop fractional coordinates.
		xstart = (int) editInterval.getStart();
		xstop = (int) editInterval.getStop();

		setSelectedRegion(new SCRectangularRegionMarker(getChartPanel().getChart()));
		getSelectedRegion().setInterval(editInterval);
		getSelectedRegion().setJobArguments(jobArguments);
        // Dotted outline: 1-pixel dashes with 2-pixel gaps.
        getSelectedRegion().setOutlineStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, new float[] {1, 2}, 0));
        getSelectedRegion().setXInterval(xstart, xstop);
        getSelectedRegion().setYInterval(yAxis.minimum(), yAxis.maximum());
        //setting the default color code
        getSelectedRegion().setColor(RECTANGULAR_REGION_MARKER_COLOR);
        getSelectedRegion().setOutlineColor(RECTANGULAR_REGION_MARKER_OUTLINE_COLOR);

		getChartPanel().getChart().addDrawable(getSelectedRegion());

		// Reuses an existing popup, so only one is open per selector.
		RegionPopup regionPopup = createRegionPopup(getSelectedRegion());
       regionPopup.setOwner(getChartPanel().getChart());

		// get the screen size
		Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// set the region of interest popup window location as offset Width and height of the current chart
		  int width = (int) screenSize.getWidth();
		  int height = (int) screenSize.getHeight();

		  // set the location coordinates for region of interest popup
		regionPopup.showPopup(getChartPanel().getChart().getLocationOnScreen().x + width / 270, getChartPanel().getChart().getLocationOnScreen().y + height / 50);
		
		getChartPanel().getChart().update();

	}

	/**
	 * Create or update the region popup for the selected region
	 * @param region
	 * @return the region popup
	 */
	public RegionPopup createRegionPopup(SCRectangularRegionMarker region) {
		
		// An existing popup is updated with the edit flag and the region. A new popup gets only
		// the region.
		if (getRegionPopup() != null) {
			getRegionPopup().setEditCall(isEditCall());
			getRegionPopup().setRegionInterval(region);
			getRegionPopup().revalidate();
			getRegionPopup().repaint();
		} else {
			setRegionPopup(new RegionPopup(this, region));
		}
		return getRegionPopup();
	}
	
	/**
	 * This method is used to get the renderer on which the call was initiated;
	 * 
	 * @return the abstractDataRenderer
	 */
	public AbstractDataRenderer getAbstractDataRenderer() {
		return this.abstractDataRenderer;
	}

	/**
	 * This method is used to set the renderer on which the call was initiated
	 * and then will get the chartPanel object out of it. The method also gets
	 * the datamap object out of the renderer
	 * 
	 * @param abstractRenderer
	 *            the abstractDataRenderer to set
	 */
	public void setAbstractDataRenderer(AbstractDataRenderer abstractRenderer) {
		this.abstractDataRenderer = abstractRenderer;
		// A null renderer leaves the previous chart panel and data map in place.
		if (getAbstractDataRenderer() != null) {
			setChartPanel(getAbstractDataRenderer().getChartPanel());

			setDataMapForAddCall(getAbstractDataRenderer().getDataMapForAddCall());
		}
	}

	/**
	 * This method is used to store the data details which is used in setting the
	 * default values of joblaunch dialog. The reference is stored without
	 * copying
	 * 
	 * @param dataMapForAddCall
	 */
	public void setDataMapForAddCall(HashMap<Object, Object> dataMapForAddCall) {
		this.dataMapForAddCall = dataMapForAddCall;
	}

	/**
	 * This method returns the data details which is used in setting the
	 * default values of joblaunch dialog.
	 * 
	 * @return the dataMapForAddCall
	 */
	public HashMap<Object, Object> getDataMapForAddCall() {
		return dataMapForAddCall;
	}

	/**
	 * @param chartPanel
	 *            the chartPanel to set
	 */
	public void setChartPanel(ChartPanel chartPanel) {
		this.chartPanel = chartPanel;
	}

	/**
	 * This method is used to return the chart panel on which the call was
	 * initiated;
	 * 
	 * @return the chartPanel on which the call was initiated
	 */
	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	public RubberbandSelector getSelector() {
		return selector;
	}

	public void setSelector(RubberbandSelector selector) {
		this.selector = selector;
	}

	public SCRectangularRegionMarker getSelectedRegion() {
		return selectedRegion;
	}

	public void setSelectedRegion(SCRectangularRegionMarker selectedRegion) {
		this.selectedRegion = selectedRegion;
	}

	public RegionPopup getRegionPopup() {
		return regionPopup;
	}

	public void setRegionPopup(RegionPopup regionPopup) {
		this.regionPopup = regionPopup;
	}

	public void setEditCall(Boolean isEditCall) {
		this.editCall = isEditCall;
	}

	public Boolean isEditCall() {
		return editCall;
	}
}

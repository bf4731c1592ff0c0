/*
 * Draws genomic data renderers onto the inherited chart and keeps it in step with the shared
 * genomic location. init creates both axes, so it must run before anything reads them: y comes
 * from stored preferences or -4..4, and x from the location's range. init also wires mouse and
 * rubber-band zoom, registers the panel as a location listener and installs the menus. Location
 * changes arrive in showDataForGenomicLocation, which asks renderers to draw a flanked range and
 * records the unflanked one; fireDataUpdated redraws that recorded range. Clicks become call
 * selections on aberration or LOH markers, or gene popups through the gene renderer's provider.
 */
package com.telvizo.gui.datapanels;

import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.gui.datapanels.dataprovider.SureCallGeneProvider;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.listner.MouseWheelZoomerFordataPanel;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.gui.util.PlotUtility;
import com.jidesoft.chart.BarResizePolicy;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import savant.api.adapter.PopupHostingAdapter;
import savant.api.data.Record;
import savant.selection.PopupPanel;
import savant.view.swing.Frame;
import savant.view.swing.GraphPane;
import savant.view.tracks.SureCallGeneTrack;

/**
 * Data panel that draws its renderers on a chart
 *
 */
public class CustomDataChartPanel extends ChartPanel {

	private static final Log logger = LogFactory.getLog(CustomDataChartPanel.class);
	private static final long serialVersionUID = -7510001319171231163L;
	private RubberBandZoomer rubberBand = null;
	
	private boolean isMenuAlreadyAdded =false;
	
	/**
	 * These three are reassigned by every tryPopup call from the gene renderer, even when the
	 * lookup yields null.
	 */
	SureCallGeneTrack track;
	SurecallGeneRenderer surecallGeneRenderer;
	SureCallGeneProvider sureCallGeneProvider ;
	
	public CustomDataChartPanel(String id, String panelName) {
		super(id, panelName);
	}

	/**
	 *   @see com.telvizo.gui.datapanels.DataPanel#init()
	 */
	public void init() {
		
		chart.setAnimateOnShow(false);
		chart.setLazyRenderingThreshold(500);
		chart.setRolloverEnabled(true);
		chart.setBarResizePolicy(BarResizePolicy.RESIZE_OFF);
		this.chart.setHorizontalMinorGridLinesVisible(false);
		this.chart.setHorizontalGridLinesVisible(true);

		// Must come before the yAxis calls below, since it is what creates yAxis.
		applyUserPreferences();
		this.yAxis.setMinorTickLength(0);
		this.yAxis.setLabelWidth(17);
		this.yAxis.setTickLabelOffset(0);
		this.yAxis.setTickFont(new Font("Dialog", Font.BOLD, 10));
		applyAxisSettings(this.yAxis);

		////x-axis
		NumericRange rangeX = new NumericRange(glc.getStart(), glc.getStop());
		xAxis = new NumericAxis(rangeX);
		xAxis.setPlacement(AxisPlacement.TRAILING);
		// The formatter reads this axis's output range to choose decimal places, so it is bound to
		// this same instance.
		xAxis.setNumberFormat(new ChartTicksLabelFormatter(xAxis));
		xAxis.setTickFont(new Font("Dialog", Font.BOLD, 10));
		applyAxisSettings(this.xAxis);
		
		this.chart.setPanelBackground(new GradientPaint(0, 0, Color.white, 2300, 2300, Color.lightGray));
    	this.chart.setYAxis(this.yAxis);
    	this.chart.setXAxis(this.xAxis);
		
		setLayout(new BorderLayout(0, 0));
    	add(chart, BorderLayout.CENTER);
    	
    	MouseWheelZoomerFordataPanel mouseWheelZoomerFordataPanel = null;

    	// One object handles wheel, click and drag events, so it is added as all three listener
    	// types.
    	mouseWheelZoomerFordataPanel = new MouseWheelZoomerFordataPanel(chart, true,
				false, this, glc);

		chart.addMouseWheelListener(mouseWheelZoomerFordataPanel);
		chart.addMouseListener(mouseWheelZoomerFordataPanel);
		chart.addMouseMotionListener(mouseWheelZoomerFordataPanel);
    	
    	setRubberBand(CytoSeqUtil.createRubberBand(this));
    	CytoSeqUtil.toggleBetween_Zoom_And_Pan(this);
    	glc.addGenomicLocationListener(this);
    	
    	if(getId().equals("AbrPanel"))
		{
			// AbrPanel gets two fixed horizontal reference lines, blue at y=0.58 and red at y=-1,
			// each running from 0 to twice the initial x maximum so they reach beyond the first
			// view.
			final ChartStyle styleY1 = new ChartStyle(Color.BLUE, false, true).withLines();
			final DefaultChartModel model1 = new DefaultChartModel("model1");
			model1.addPoint(0, 0.58).addPoint(this.xAxis.getRange().maximum()*2, 0.58);
			this.chart.addModel(model1, styleY1);
			ChartStyle styleY2 = new ChartStyle(Color.RED, false, true).withLines();
			final DefaultChartModel model2 = new DefaultChartModel("model2");
			model2.addPoint(0, -1).addPoint(this.xAxis.getRange().maximum()*2, -1);
			this.chart.addModel(model2, styleY2);
		}
    	
    	if(isShowLogScale())
    		showLogScaleForAxis(chart.getYAxis()); 
    	else {
    		final Axis a=chart.getYAxis();
    		// Ignores the passed range and reads the axis range truncated to int, placing one tick
    		// per integer; when that span is exactly 1 the step halves. For example, -4..4 gives
    		// nine ticks labelled -4.0 to 4.0, and 0.3..1.7 gives ticks labelled 0.0, 0.5 and 1.0.
    		a.setTickCalculator(new DefaultNumericTickCalculator() {
    				public Tick[] calculateTicks(Range<Double> range) {
    				List<Tick> result = new ArrayList<Tick>();
    				float from =   (int)a.getRange().minimum();
    				float to = (int)a.getRange().maximum();
    					float skip = (float)1;
    					if (to - from == 1) { 
    						skip = (to - from) / 2;
    					}
    						for (float f = from; f <= to; f = f + skip) {
    							result.add(new Tick(f, f + ""));
    						}
    				return result.toArray(new Tick[result.size()]);
    				}
    			});
    		} 
    	
    	// Skipped once setMenuAlreadyAdded(true) has been called, so a repeated init does not
    	// duplicate menu items.
    	if (!isMenuAlreadyAdded()) {
    		addChartPanelMenus(rightClickMenu, chart);
			
		}
    	
    	// set the x-axis to the currently loaded chromosome location
		if (glc.getChrName() != null)  {
			// Recorded so fireDataUpdated can redraw before any location event arrives.
			currentChr = glc.getChrName();
			currStart = glc.getStart();
			currStop = glc.getStop();

			chart.getXAxis().setRange(glc.getStart(), glc.getStop());
		}
	}
	
	public RubberBandZoomer getRubberBand() {
		return rubberBand;
	}

	public void setRubberBand(RubberBandZoomer rubberBand) {
		this.rubberBand = rubberBand;
	}
	
	/**
	 * Applies preference if it's saved in the settings if not the default preference 
	 */
	private void applyUserPreferences() {
		try {
			// Reads from the default preferences store, not the user one. A missing entry or any
			// failure, such as a stored value that is not a NumericRange, falls back to -4..4.
			NumericRange range = (NumericRange)Preferences.getDefaultPreferences().getPreferenceFor(getId()+ "Y_AXIS_RANGE");
			if(range != null)
				this.yAxis = new NumericAxis(range);
			else 
				setDefaultRange();
		} catch (Exception e) {		
			e.printStackTrace();
			setDefaultRange();
		}
	}

	/**
	 * Sets the default range for the data panel
	 */
	private void setDefaultRange() {
		NumericRange range = new NumericRange(-4, 4);
		this.yAxis = new NumericAxis(range);
	}
	
	private void showLogScaleForAxis(Axis a) {
		// Positions go through PlotUtility.generalizedDistort with 4 as the limit, while labels
		// stay at the plain values -4 to 4 plus 0.58, giving ten ticks; the passed range is not
		// consulted.
		a.setTickCalculator(new DefaultNumericTickCalculator() {
			public Tick[] calculateTicks(Range<Double> range) {
				List<Tick> result = new ArrayList<Tick>();
				int minLog = -4;
				int maxLog = 4;

				for (int x = minLog; x <= maxLog; x++)
					result.add(new Tick(PlotUtility.generalizedDistort(x, maxLog), x + ""));
				
				result.add(new Tick(PlotUtility.generalizedDistort(0.58, maxLog), 0.58 + ""));
				return result.toArray(new Tick[result.size()]);
			}
		});
	}
	
	//add edit call codes
	public void applySelectionForAbstractDataRenderer(Point2D clickedPoint, boolean isLeftClicked)
	{
		// The Aberration renderer takes priority; LOH is used only when it is absent, and with
		// neither the click is ignored.
		AbstractDataRenderer abstractDataRenderer = (AbstractDataRenderer) getRenderer().get("Aberration");
		if(abstractDataRenderer==null)
		{
			abstractDataRenderer = (AbstractDataRenderer) getRenderer().get("LOH");
			if(abstractDataRenderer == null)
				return;
		}
		boolean fromLOHRender = abstractDataRenderer instanceof LOHRenderer;
		Map<Interval, SCRectangularRegionMarker> intervalRegionMap = abstractDataRenderer.getIntervalRegionMap();
		boolean intervalSelected=false;
		// Only the first interval whose span contains the click's x is handled; with overlapping
		// intervals the map's iteration order decides which one.
		for(Interval interval:intervalRegionMap.keySet())
		{
			SCRectangularRegionMarker marker = intervalRegionMap.get(interval);
			if(clickedPoint.getX()>=interval.getStart() && clickedPoint.getX()<=interval.getStop())
			{
				if(fromLOHRender) {
					// LOH markers are hit on x alone. A left click on a marker already outlined in
					// OUTLINE_COLOR restores its LOH color; any other click outlines it.
					if( marker.getOutlineColor() != null && marker.getOutlineColor().equals(LOHRenderer.OUTLINE_COLOR) && isLeftClicked) {
						marker.setOutlineColor((Color) LOHRenderer.LOH);
					}
					else {
						marker.setOutlineColor(LOHRenderer.OUTLINE_COLOR);
					}
					chart.repaint();
						
						abstractDataRenderer.setEditCallInterval(interval);
						intervalSelected=true;
						break;
				}
				else if(interval.getLogratio()>0 && clickedPoint.getY()>0 && clickedPoint.getY()<=interval.getLogratio())
				{
					if( marker.getOutlineColor().equals(AberrationDataRenderer.OUTLINE_COLOR) && isLeftClicked) {
						marker.setOutlineColor((Color) AberrationDataRenderer.AMPLIFICATION);
					}
					else {
						marker.setOutlineColor(AberrationDataRenderer.OUTLINE_COLOR);
					}
					chart.repaint();
						
						abstractDataRenderer.setEditCallInterval(interval);
						intervalSelected=true;
						break;
				}
				else if(interval.getLogratio()<=0 && clickedPoint.getY()<=0 && clickedPoint.getY()>=interval.getLogratio())
				{
					if( marker.getOutlineColor().equals(AberrationDataRenderer.OUTLINE_COLOR) && isLeftClicked) {
						marker.setOutlineColor((Color) AberrationDataRenderer.DELETION);
					}
					else {
						marker.setOutlineColor(AberrationDataRenderer.OUTLINE_COLOR);
					}
					chart.repaint();
						
						abstractDataRenderer.setEditCallInterval(interval);
						intervalSelected=true;
						break;
				}
				
			}
		}
		// A click on no marker resets every outline to its own kind's color, clearing all
		// selections.
		if(!intervalSelected)
		{
			for(Interval interval:intervalRegionMap.keySet())
			{
					if(fromLOHRender)
						intervalRegionMap.get(interval).setOutlineColor((Color) LOHRenderer.LOH);
					else if(interval.getLogratio()>0)
						intervalRegionMap.get(interval).setOutlineColor((Color) AberrationDataRenderer.AMPLIFICATION);
					else 
						intervalRegionMap.get(interval).setOutlineColor((Color) AberrationDataRenderer.DELETION);
			}
		}
		// The edit-call menu is enabled exactly when some marker was hit.
		abstractDataRenderer.setEditCallMenuEnabled(intervalSelected);
	}

	private void applyAxisSettings(final Axis axis) {
		axis.setAxisColor(Color.lightGray);
		axis.setTickColor(Color.darkGray);
		axis.setTickLabelColor(Color.darkGray);
	}

	@Override
	public void showDataForGenomicLocation(String chr, int start, int end) {
		// Negative bounds are ignored without touching the chart or the stored location.
		if (start < 0 || end < 0)
			return;
		
		// The axis shows the unflanked range even though most renderers are given a flanked one.
		this.chart.getXAxis().setRange(start, end);

		// Only AbstractDataRenderer instances are redrawn here; other renderers keep whatever they
		// last drew.
		for (IDataRenderer renderer : getRenderer().values()) {
			Interval interval;
			if(renderer instanceof AbstractDataRenderer )
			{
				AbstractDataRenderer abstractDataRenderer = (AbstractDataRenderer) renderer;
				
				int [] flankStartAndStop = GenePanelUtility.getActualStartStopWithFlank(start, end);
				interval = new Interval(chr,	flankStartAndStop[0], flankStartAndStop[1]);
				//If the location is unchanged and nothing is suppressed, do not call showData or repaint the chart component.
				if(currentChr!=null && currentChr.equals(chr) && currStart == flankStartAndStop[1] && currStop == flankStartAndStop[1] && !abstractDataRenderer.checkForSuppressedEntries(interval))
					continue;
				// The gene renderer gets the exact visible range, which matches the image the
				// chart's paint override draws.
				if(renderer instanceof SurecallGeneRenderer)
					renderer.showDataOnChart(this.chart, chr, start, end);
				else {
				renderer.showDataOnChart(this.chart, chr, flankStartAndStop[0], flankStartAndStop[1]);
				}
			}
		}
		
		// Stores the unflanked range, which fireDataUpdated later reuses for every renderer.
		currentChr = chr;
		currStart = start;
		currStop = end;
		refresh();		
	}

	@Override
	public String getGroupKey() {
		return "DATA_PANEL_GROUP";
	}

	@Override
	public void fireDataUpdated() {
			
			// Does nothing until a location has been recorded; unlike showDataForGenomicLocation
			// it redraws every renderer, using the unflanked range.
			if (currentChr != null) {
				for (IDataRenderer renderer : getRenderer().values()) {
					renderer.showDataOnChart(this.chart, currentChr, currStart, currStop);
				}
				refresh();
			}
		}
	
	public void tryPopup(Point point) {
		surecallGeneRenderer = (SurecallGeneRenderer) getRenderer().get("GENERenderer");
		if (surecallGeneRenderer == null)
			return;
		
		sureCallGeneProvider = (SureCallGeneProvider) surecallGeneRenderer
				.getDataProvider();

		if (sureCallGeneProvider == null)
			return;
		
		track = ((SureCallGeneProvider) surecallGeneRenderer
				.getDataProvider()).getTrack();

		if (track == null)
			return;

		// A GraphPane on a fresh Frame for the track's data format hosts the popup.
		GraphPane trackPane = new GraphPane(new Frame(track.getDataSource().getDataFormat()));

		Point p = new Point(point.x - leftPadding, point.y); // the gene image is drawn leftPadding to the right
		
		// A null result means no exon lies under the point and no popup opens; otherwise the first
		// key is the feature index passed to the popup.
		Map<Integer, Record> recList = sureCallGeneProvider.searchPointForExon(p);
		if (recList != null) {
			// Any popup already open is closed before the new one is shown.
			PopupPanel.hidePopup();
			Integer featureIndex = recList.keySet().iterator().next();
			Record rec = recList.get(featureIndex);
			// Converts a copy so the caller's point keeps its component coordinates.
			Point screenPoint = (Point) point.clone();
			SwingUtilities.convertPointToScreen(screenPoint, this);
	        PopupPanel.showPopup((PopupHostingAdapter)trackPane, screenPoint,track.getDrawingMode(), track.getDataSource(), rec, featureIndex);
	        repaint();
		}		
	}
	
	public void resetCursor()
	{
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public boolean isMenuAlreadyAdded() {
		return isMenuAlreadyAdded;
	}
	public void setMenuAlreadyAdded(boolean isMenuAlreadyAdded) {
		this.isMenuAlreadyAdded = isMenuAlreadyAdded;
	}
	
}

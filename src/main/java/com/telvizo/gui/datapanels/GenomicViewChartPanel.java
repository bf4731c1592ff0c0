/*
 * Shows aberration and LOH data for every chromosome in one of two views, picked by the
 * GENOMEVIEW_PLOT_STYLE preference: a single horizontal chart with the chromosomes laid end to end
 * on a shared x axis, or a row of vertical charts with one per chromosome. init must run after
 * setDataRendererMap. It registers the renderers, builds both views and fills the boundaries
 * array, which every horizontal click and drag handler uses to map an x value back to a chromosome
 * and a position. Clicks and rubber-band drags in either view call glc.setCurrentLocation.
 * showDataForGenomicLocation redraws, swaps in the view to show, marks the current chromosome and
 * refreshes the gain/loss/LOH title. The load flags and reloadSingleChromosome decide between a
 * full redraw and a redraw of one chromosome.
 */
package com.telvizo.gui.datapanels;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.ui.utils.AgilentSwingUtil;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.BarResizePolicy;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.IntervalMarker;
import com.jidesoft.chart.annotation.ChartImage;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisComponent;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.event.ChartSelectionEvent;
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.event.ZoomListener;
import com.jidesoft.chart.event.ZoomOrientation;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GenomicViewChartPanel extends ChartPanel implements ICytoSeqMainPanelAware{

	/**
	 * Counts cached from the renderers by getAmpDelLohCount; a count keeps its last value when no
	 * matching renderer is registered.
	 */
	private int amplCount = 0;
	private int delCount = 0;
	private int lohCount = 0;

	private static final double Y_AXIS_START = -4.0D;
	private static final double Y_AXIS_END = 4.0D;
	private RubberBandZoomer rubberbandHorizontal;
	/**
	 * After drawTicksForXAxis this holds the total x extent of the horizontal chart, which sets
	 * the upper end of its x range.
	 */
	private long offset = 0;
	/**
	 * End x coordinate of each chromosome on the horizontal axis, in chromosome order, so the
	 * array is ascending; index i belongs to CytoSeqUtil.getChrName(i+1).
	 */
	private long[] boundaries;
	public static final double X_AXIS_OFFSET = .5;
	protected int labelWidthXAxis;
    public  boolean isAllHorizontalDataLoaded = false;
	public  boolean isAllVerticalDataLoaded = false;
	private HashMap<String, IDataRenderer> dataRendererMap;
	/**
	 * One chart per entry of allChromosomes, in the same order.
	 */
	private Chart[] verticalCharts;
	private JPanel mainPanel;
	private static final long serialVersionUID = -7510001319171231163L;
	private String[] allChromosomes;
    public static final Color selectionColor = new Color(0,0,255,30);
    private final static Paint COLOR_RUBBERBAND_FILL = new Color(0, 0, 255, 25);
	private boolean cytoReport;
	private CytoSeqMainPanel cytoSeqMainPanel;
	private boolean initialized;
	/**
	 * One-shot flag: when the data is already loaded it asks showDataForGenomicLocation to redraw
	 * just one chromosome, and that method clears it at the end of a normal pass.
	 */
	private boolean reloadSingleChromosome = false;
	
	public  GenomicViewChartPanel(String id, String panelName) {
		super( id, panelName);
	}
	
	@Override
	public void init(CytoSeqMainPanel cytoSeqMainPanel) {
		if (!initialized) {
			this.cytoSeqMainPanel = cytoSeqMainPanel;
			initialized = true;
		}
	}
	
	/**
	 * Every renderer is told to hide suppressed entries and to report to this panel before being
	 * registered under its map key; the map must be set or getDataRendererMap returns null here.
	 */
	private void setRenderers() {
		for (String rendererKey : getDataRendererMap().keySet()) {
			 AbstractDataRenderer dataRenderer = ((AbstractDataRenderer)getDataRendererMap().get(rendererKey));
			 dataRenderer.setHideSuppressEntries(true);	
			 dataRenderer.setChartPanel(this);
			 addRenderer(dataRenderer, rendererKey);
			 
		}
	}

	/**
	 * The order matters: renderers and allChromosomes must exist before the vertical charts are
	 * built, and drawTicksForXAxis must run before the x range is made, because it sets offset to
	 * the full width.
	 */
	@Override
	public void init() {
		GenomeBuild.setBuild(null);
		
		//Register the data renderers with this panel
		setRenderers();
		
		mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setForeground(Color.WHITE);
		mainPanel.setLayout(new GridBagLayout());
		
		allChromosomes = GenomeBuild.getAllChromosomes();
		
		verticalCharts = new Chart[allChromosomes.length];
		createVerticalCharts();
		
		chart.setBackground(Color.WHITE);
		chart.setForeground(Color.WHITE);
		chart.addMouseListener(new ChartMouseListener());
		chart.setAnimateOnShow(false);
		chart.setRolloverEnabled(true);
		
		chart.setBarResizePolicy(BarResizePolicy.RESIZE_OFF);
		chart.setHorizontalGridLinesVisible(true);
		chart.setHorizontalMinorGridLinesVisible(false);
		chart.setVerticalMinorGridLinesVisible(false);
		
		NumericRange yAxisRange = new NumericRange(Y_AXIS_START, Y_AXIS_END);
		
		yAxis = new NumericAxis(yAxisRange);
		yAxis.setTickColor(Color.LIGHT_GRAY);
		yAxis.setLabelWidth(0);
		// The y range is fixed at -4 to 4. Returning a single unlabeled tick at 0 means the
		// horizontal grid shows only the zero line.
		yAxis.setTickCalculator(new DefaultNumericTickCalculator(){
			public Tick[] calculateTicks(Range<Double> range) {
				return new Tick[] {new Tick(0.0D,"")};	 
			    
			 }});
		
		ArrayList<Tick> ticks = new ArrayList<Tick>();
		this.drawTicksForXAxis(ticks);
		 
		NumericRange xAxisRange = new NumericRange(0.0D, offset);
		
		xAxis = new NumericAxis(xAxisRange);
		xAxis.setTickLabelOffset(10);
		
		// The precomputed chromosome ticks are returned whatever range is asked for, so zooming
		// does not add or move labels.
		xAxis.setTickCalculator(new DefaultNumericTickCalculator(){
			public Tick[] calculateTicks(Range<Double> range) {
				    
				return ticks.toArray(new Tick[ticks.size()]);
			    
			 }});
		xAxis.setTickColor(Color.BLACK);
		
		chart.setYAxis(yAxis);
		chart.setXAxis(xAxis);
		setLayout(new BorderLayout(0, 0));
		
		add(chart, BorderLayout.CENTER);
		addChartPanelMenus(rightClickMenu, chart);
		
		// Report panels do not follow location changes; they are drawn through an explicit
		// showDataForGenomicLocation call.
		if(!cytoReport)
			glc.addGenomicLocationListener(this);
		
		createHorizontalRubberBand();
	}
	
	
	
	/**
	 * A horizontal drag selects an x interval. The chromosome is the first one whose boundary is
	 * at or after the drag start, and both ends are turned into positions inside it.
	 */
	private void createHorizontalRubberBand(){
  	    rubberbandHorizontal = new RubberBandZoomer(chart);
        rubberbandHorizontal.setZoomOrientation(ZoomOrientation.HORIZONTAL);
      	rubberbandHorizontal.setFill(COLOR_RUBBERBAND_FILL);
      	rubberbandHorizontal.addZoomListener(new ZoomListener(){
			@Override
			public void zoomChanged(ChartSelectionEvent event) {
				if(event instanceof RectangleSelectionEvent) {
           		 	Rectangle rect = (Rectangle) event.getLocation();
           		 	Point p1 = rect.getLocation();
           		 	Point p2 = new Point(p1.x + rect.width, p1.y + rect.height);
           		 	Point2D p1UD = chart.calculateUserPoint(p1);
           		 	Point2D p2UD = chart.calculateUserPoint(p2);
           		 	
           		 	long start = Math.round(p1UD.getX());
           		 	long stop  = Math.round(p2UD.getX());
           		 	
           		 	// Example with boundaries[0] = 115,000,000: a drag from x 140,000,000 to
           		 	// 160,000,000 lands in i = 1, offset 115,000,000, giving startPos 140,000,000
           		 	// - 115,000,000 - 15,000,000 = 10,000,000 and stopPos 30,000,000.
           		 	for(int i=0; i < boundaries.length; i++){
           		 		if(start <= boundaries[i]){
           		 			String chrName = CytoSeqUtil.getChrName(i+1);
           		 			cytoSeqMainPanel.getDockingManager().stopShowingAutohideFrameImmediately();
	           		 		try{
	           		 			// For the first chromosome the offset of -15,000,000 cancels the
	           		 			// later subtraction, so x maps straight to position.
	           		 			long offset = (i == 0) ? -15000000 :  boundaries[i-1];
	           		 			int startPos = ( (int) (start - offset));
	
	           		 			startPos = startPos - 15000000;
	           		 					
	           		 			// Positions are clamped to 1 and to the chromosome's max stop. The
	           		 			// stop end may lie in a later chromosome and is then cut to this
	           		 			// one's end.
	           		 			if(startPos < 1)
	           		 				startPos = 1;
	           		 			int stopPos = ( (int) (stop - offset));
	             	 			stopPos = stopPos - 15000000;
	           		 			if(stopPos > GenomeBuild.getChrMaxStop(chrName))
	           		 				stopPos = GenomeBuild.getChrMaxStop(chrName);
	           		 			
	           		 			glc.setCurrentLocation(chrName, startPos, stopPos); 	   
	           		 		}
	           		 		catch(Exception e){
	           		 			glc.setCurrentLocation(chrName, glc.getStart(), glc.getStop());
	           		 		}     		 	
           		 		break;
           		 	}
      		 }
           }
			}});
		
	      	chart.addMouseListener(rubberbandHorizontal);
	        chart.addMouseMotionListener(rubberbandHorizontal);
	}
	
	/**
	 * In a vertical chart the y axis already holds chromosome positions, so drag ends are used
	 * directly after clamping.
	 */
	private void createVerticalRubberBand(final Chart vchart, final String chr){
		
  	    RubberBandZoomer rubberbandVertical = new RubberBandZoomer(vchart);
        rubberbandVertical.setZoomOrientation(ZoomOrientation.VERTICAL);
      	rubberbandVertical.setFill(COLOR_RUBBERBAND_FILL);
      	rubberbandVertical.addZoomListener(new ZoomListener(){
			@Override
			public void zoomChanged(ChartSelectionEvent event) {
				if(event instanceof RectangleSelectionEvent) {
           		 	Rectangle rect = (Rectangle) event.getLocation();
           		 	Point p1 = rect.getLocation();
           		 	Point p2 = new Point(p1.x + rect.width, p1.y + rect.height);
           		 	Point2D p1UD = vchart.calculateUserPoint(p1);
           		 	Point2D p2UD = vchart.calculateUserPoint(p2);
           		 	
           		 	cytoSeqMainPanel.getDockingManager().stopShowingAutohideFrameImmediately();
   		 			try{	 	
	        		 	long start = Math.round(p1UD.getY());
	        		 	long stop  = Math.round(p2UD.getY());
	        		 	int chrLength = GenomeBuild.getChrMaxStop(chr);
	           		 			
	           		 	int startPos = ( (int) (start));
	           		 	if(startPos < 1)
	           		 		startPos = 1;
	           		 	// A start past the chromosome end is moved back by the drag height, so the
	           		 	// window keeps its size and ends near the chromosome end.
	           		 	if(startPos >= chrLength)
	           		 		startPos = chrLength - (int) (stop - start);
	             	 		
	           		 	int stopPos = ( (int) (stop));
	     	 		
	           		 	if(stopPos >  chrLength)
	           		 		stopPos = chrLength;
	           		 			
	           		 	glc.setCurrentLocation(chr, startPos, stopPos); 	   
   		 			}
   		 			catch(Exception e){
   		 				glc.setCurrentLocation(chr, glc.getStart(), glc.getStop());
   		 			}
       			}   		 					
  		    }
		});
      	
   		// The zoomer is added as a drawable as well as a mouse listener on the vertical chart.
   		vchart.addDrawable(rubberbandVertical);
        vchart.addMouseListener(rubberbandVertical);
        vchart.addMouseMotionListener(rubberbandVertical);
	}
	
	/**
	 * A left click on the horizontal chart moves the current window, keeping its width, so that it
	 * is centered on the clicked position; a right press opens the context menu.
	 */
	private final class ChartMouseListener extends MouseAdapter{
		
		@Override
		public void mouseClicked(MouseEvent e) {
    		if(!AgilentSwingUtil.isMouseRightClickButton(e)){
        	    
    			Chart c = (Chart) e.getComponent();
    			Point clickPoint = e.getPoint();
    			Point2D clickUserPoint = c.calculateUserPoint(clickPoint);
				long click = Math.round(clickUserPoint.getX());

    			// basePos stays 0, so the first chromosome whose boundary is at or beyond a
    			// non-negative click is chosen.
    			long basePos = 0;
    			for(int i=0; i < boundaries.length;i++ ){		    	    				
    				if(click >= basePos && click <= boundaries[i]){
    	    			String chrName = CytoSeqUtil.getChrName(i+1);
    	    			cytoSeqMainPanel.getDockingManager().stopShowingAutohideFrameImmediately();

    	    			try{    	    				
	   	    				int width = (glc.getStop() - glc.getStart());
		    			 	long offset = (i == 0) ? -15000000 :  boundaries[i-1];
	   	    				int startPos = ( (int) (click - offset));
    		    		 		
	   	    				// Example: current width 2,000,000 and a click at x 140,000,000 with
	   	    				// boundaries[0] = 115,000,000 gives startPos 140,000,000 - 115,000,000
	   	    				// - 15,000,000 - 1,000,000 = 9,000,000 and stopPos 11,000,000.
	   	    				startPos = startPos - 15000000 - (width/2);
	   	    				if(startPos < 1)
		    		    		startPos = 1;
		    		    	// Once startPos is clamped to 1, stopPos follows as start plus width,
		    		    	// so a click near the chromosome start keeps the full width.
		    		    	int stopPos = startPos+width;
		    		    	if(stopPos > GenomeBuild.getChrMaxStop(chrName))
		    		    		stopPos = GenomeBuild.getChrMaxStop(chrName);
    	    				glc.setCurrentLocation(chrName, startPos, stopPos);    
    	    			}
       		 			catch(Exception ex){
       		 				glc.setCurrentLocation(chrName, glc.getStart(), glc.getStop());
       		 			}
       		 			
    	    			break;
    				}
    			}
    				
				return;
    		}
		}
		
		public void mousePressed(MouseEvent mouseEvent) {
			if ((AgilentSwingUtil.isMouseRightClickButton(mouseEvent)))
				rightClickMenu.show(chart, mouseEvent.getX(),
						mouseEvent.getY());
		}

		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			setCursor(Cursor.getDefaultCursor());
		}
    }
	
	private void showAmpDelLohCount(){	
			setBorder(BorderFactory.createTitledBorder( getAmpDelLohCount() ));	
			repaint();
	}
	
	/**
	 * Pulls the current gain and loss totals from any AberrationDataRenderer and the LOH total
	 * from any LOHRenderer into the fields, then builds the title text. The LOH part is left out
	 * when the main panel is unknown or reports AIO.
	 */
	public String getAmpDelLohCount(){
			for(String rendererKey : getRenderer().keySet() ){
				AbstractDataRenderer dataRenderer = ((AbstractDataRenderer)getRenderer().get(rendererKey));
				
				if(dataRenderer instanceof AberrationDataRenderer){
					setAmplCount(((AberrationDataRenderer)dataRenderer).getAllAmplCount());
					setDelCount(((AberrationDataRenderer)dataRenderer).getAllDelCount());
				}
				if(dataRenderer instanceof LOHRenderer){
					setLohCount(((LOHRenderer)dataRenderer).getAllLohCount());
				}
						
			}
			
			String countTitle = Messages.getMessage(BPMessageKeys.GAIN_WITH_COLON) + getAmplCount()  + ", "  + Messages.getMessage(BPMessageKeys.LOSS_WITH_COLON)+ getDelCount();
	
			if((cytoSeqMainPanel !=null) && !cytoSeqMainPanel.isAIO()) {
				countTitle += (", " + Messages.getMessage(BPMessageKeys.LOH_WITH_COLON) + getLohCount());
			}
			
			return countTitle;
	}

	/**
	 * Places each chromosome after the previous one. It takes its span (max stop minus min start)
	 * plus 30,000,000 of padding, and a major unlabeled tick marks the boundary 15,000,000 before
	 * the next start.
	 */
	private void drawTicksForXAxis(ArrayList<Tick> ticksForAxis){
		 
		
		 String[] allChrList =  GenomeBuild.getAllChromosomes(); 		
		 boundaries = new long[allChrList.length];
		 
		 offset = 0;
		 
		 for(int i = 0; i < allChrList.length; i++){
			 
			 int chrLength = GenomeBuild.getChrMaxStop(allChrList[i]);
			 int chrStart = ((int)GenomeBuild.getChrMinStart(allChrList[i]));
			 
			 // Example for a first chromosome starting at 0 with max stop 100,000,000: the label
			 // tick sits at (0 + 100,000,000 + 0 + 15,000,000) / 2 = 57,500,000, offset becomes
			 // 130,000,000 and the boundary is 115,000,000.
			 Tick middleTick = new Tick(((double)(offset +(chrLength-chrStart)+offset+15000000)/2),allChrList[i].substring(3));
			 middleTick.setMajor(false);
			 ticksForAxis.add(middleTick);
			 
			 offset = offset + chrLength- chrStart + 30000000;
			 
			 
			 Tick boundaryTick = new Tick( (offset - 15000000), "");
			 ticksForAxis.add(boundaryTick);
			 boundaryTick.setMajor(true);
			 
			 boundaries[i] = offset-15000000; 
		 }

	}

	@Override
	public void showDataForGenomicLocation(String chr, int start, int stop) {
		
		for (IDataRenderer dataRenderer : getRenderer().values()) {
			if(! (dataRenderer instanceof LOHRenderer) && !(dataRenderer instanceof AberrationDataRenderer)){
				continue;
			}
			
			if(Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE").intValue() == 0){
				
				if(! CytoSeqUtil.isRowAddedOrEdited(dataRenderer) && isAllHorizontalDataLoaded() ){					

					if(isReloadSingleChromosome()){					
						// A negative start or stop returns from the whole method, so the reload
						// flag stays set and the title is not refreshed.
						if(start < 0 || stop < 0)
							return;
						((AbstractDataRenderer)dataRenderer).setHideSuppressEntries(true);
						chart = dataRenderer.showChromosomeDataOnChart(chart, chr);
						currentChr = chr;
						currStart = start;
						currStop = stop;
					}
				}
				else {
					
					setAllHorizontalDataLoaded(true);
					
					if(start < 0 || stop < 0)
						return;

					// A full redraw clears every drawable first, then lets each registered
					// renderer paint all chromosomes into the one chart.
					chart = chart.removeDrawables();
					
					for (IDataRenderer eachRenderer : getRenderer().values()) {
						((AbstractDataRenderer)eachRenderer).setHideSuppressEntries(true);
						eachRenderer.showAllChromosomeDataOnChart(new Chart[]{chart});						
					}		
					currentChr = chr;
					currStart = start;
					currStop = stop;
				}
				chart.updateUI();
				// The vertical panel is swapped out for the horizontal chart. The rubber band is
				// added back as a drawable because the full redraw cleared the drawables.
				remove(mainPanel);
                add(chart, BorderLayout.CENTER);
	           	chart.addDrawable(rubberbandHorizontal);
	            
	           	refresh();			
	            // getChrIntValue gives a 1-based chromosome number, which is turned into a
	            // boundary interval by drawRectangleForCurrentLocation.
	            int index = CytoSeqUtil.getChrIntValue(chr);
	    		drawRectangleForCurrentLocation(chart, index);
			}
			else{
				int index = CytoSeqUtil.getChrIntValue(chr);
				
				if(! CytoSeqUtil.isRowAddedOrEdited(dataRenderer) && isAllVerticalDataLoaded() ){
					
					if(isReloadSingleChromosome()){
						if(start < 0 || stop < 0)
							return;
						((AbstractDataRenderer)dataRenderer).setHideSuppressEntries(true);
						// index is 1-based, so index-1 selects the matching vertical chart.
						verticalCharts[index-1] = dataRenderer.showChromosomeDataOnChart(verticalCharts[index-1], chr);
					}

				}				
				else {
					// Aberration renderers draw inside the loop, and the LOH renderer is kept and
					// drawn after it, so LOH is painted last whatever the map order.
					IDataRenderer lohRenderer = null;
					setAllVerticalDataLoaded(true);
					
					for (IDataRenderer eachRenderer : getRenderer().values()) {
						if(eachRenderer instanceof AberrationDataRenderer){
							((AbstractDataRenderer)eachRenderer).setHideSuppressEntries(true);
							eachRenderer.showAllChromosomeDataOnChart(verticalCharts);
						}
						if(eachRenderer instanceof LOHRenderer){
							lohRenderer = eachRenderer;
						}
					}
					((AbstractDataRenderer)lohRenderer).setHideSuppressEntries(true);
					lohRenderer.showAllChromosomeDataOnChart(verticalCharts);
					
				}		
				
				if(!cytoReport)
					drawRectangleForCurrentLocationVerticalChart(verticalCharts[index-1], index-1);
				
				verticalCharts[index-1].updateUI();
				// The horizontal chart is swapped out for the panel of vertical charts.
				remove(chart);
				mainPanel.updateUI();
				add(mainPanel, BorderLayout.CENTER);
				
				repaint();
				refresh();			

			}
		}
		setReloadSingleChromosome(false);
		if(cytoSeqMainPanel != null)
			cytoSeqMainPanel.getDockingManager().getFrame("Genome View").setTitle(getAmpDelLohCount());	
		setVisible(true);
		updateUI();
		refresh();
	
		// For a report, showing the panel in a 1300x500 dialog placed above and left of the screen
		// origin realizes and lays it out out of view; the dialog is disposed right after.
		if(cytoReport){
			JDialog dialog = new JDialog();
			dialog.setSize(1300,500);
			dialog.add(this);
			dialog.setLocation(-dialog.getWidth()-10, -dialog.getHeight()-10);
			dialog.setVisible(true);
			dialog.dispose();
		}
	}

	
	/**
	 * Clears markers from all vertical charts, then highlights the whole width of the given chart,
	 * so only the current chromosome's column is marked.
	 */
	private void drawRectangleForCurrentLocationVerticalChart(Chart chart, int index){

		removeRectangleForcharts();
		
		IntervalMarker im = new IntervalMarker(chart, chart.getXAxis().getRange().minimum(),chart.getXAxis().getRange().maximum(),
						selectionColor);
		im.setAtFront(true);
    
        chart.addDrawable(im);
	}
	
	private void removeRectangleForcharts(){
		for(int i=0; i < verticalCharts.length;i++){
			removeRectangleForCurrentChr(verticalCharts[i]);	
		}
	}
	
	/**
	 * Only the first IntervalMarker found is removed, and the loop stops right after the removal.
	 */
	private void removeRectangleForCurrentChr(Chart chart){
		
		Collection<Drawable> drawables = chart.getDrawables();
		for (Iterator<Drawable> iterator = drawables.iterator(); iterator.hasNext();) {
			Drawable drawable = iterator.next();
			if(drawable instanceof IntervalMarker ){
				chart.removeDrawable(drawable);
				break;
			}				
		}
	}

	/**
	 * index comes in 1-based and is decremented to 0-based. The marker spans from the previous
	 * chromosome's boundary, or 0 for the first chromosome, to this chromosome's boundary; for
	 * chromosome 2 that is boundaries[0] to boundaries[1]. An index beyond the boundaries array
	 * draws nothing.
	 */
	private void drawRectangleForCurrentLocation(Chart chart,int index){
			
        removeRectangleForCurrentChr(chart);
        
		double base_start = 0;
		if (--index > 0 && (boundaries.length > index) ) { 		
			base_start = boundaries[index-1];			
		}
    	if (boundaries.length > index) {			
    	
		        IntervalMarker im = new IntervalMarker(chart, base_start,boundaries[index],
		        		selectionColor);
		        im.setAtFront(false);
		        
		        chart.addDrawable(im);
    	}
	}

	public HashMap<String, IDataRenderer> getDataRendererMap() {
		return dataRendererMap;
	}

	public void setDataRendererMap(HashMap<String, IDataRenderer> dataRendererMap) {
		this.dataRendererMap = dataRendererMap;
	}

	public boolean isCytoReport() {
		return cytoReport;
	}

	public void setCytoReport(boolean cytoReport) {
		this.cytoReport = cytoReport;
	}

	public int getAmplCount() {
		return amplCount;
	}

	public void setAmplCount(int amplCount) {
		this.amplCount = amplCount;
	}

	public int getDelCount() {
		return delCount;
	}

	public void setDelCount(int delCount) {
		this.delCount = delCount;
	}

	public int getLohCount() {
		return lohCount;
	}

	public void setLohCount(int lohCount) {
		this.lohCount = lohCount;
	}

	@Override
	public String getGroupKey() {
		return "GENOMIC_VIEW_GROUP";
	}

	/**
	 * Builds one vertical chart per chromosome. Each y axis runs from the chromosome's min start
	 * to the largest max stop of all chromosomes, so all charts share one scale, and it is flipped
	 * so positions grow downward. A chromosome image is loaded from
	 * chrImages/<build>/<chromosome>.png, with the build taken from the GENOME_BUILD system
	 * property and hg19 when it is unset.
	 */
	private void createVerticalCharts() {
		
		String genomeBuild = System.getProperty("GENOME_BUILD");
		
		if(genomeBuild == null){
			genomeBuild = "hg19";
		}
		
		DefaultChartModel[] verticalModels = new DefaultChartModel[allChromosomes.length];
		// In report mode the first half of the charts fill row 0 and the rest fill row 1, with j
		// counting columns on the second row; otherwise all charts sit in one row.
		int from = allChromosomes.length / 2;
		int j = 0;
		
		for (int i = 0; i < allChromosomes.length; i++) {
			
			// Clears a chart left by an earlier build so mainPanel does not keep stale charts.
			if(verticalCharts[i] != null){
				mainPanel.remove(verticalCharts[i]);
			}
			
			final int capturedIndex =  i;
			verticalCharts[i] = new Chart();
			verticalCharts[i].setBackground(Color.WHITE);
			verticalCharts[i].setForeground(Color.WHITE);
			verticalCharts[i].setLazyRenderingThreshold(0);

			verticalCharts[i].setAnimateOnShow(false);
			
			verticalCharts[i].setPreferredSize(new Dimension(100, 300));

			int allChrMaxStop = ((int) GenomeBuild.getAllChrMaxStop());
			int chrStart = ((int) GenomeBuild.getChrMinStart(allChromosomes[capturedIndex]));

			int minX = -7;
			int maxX = 4;
			NumericRange yRange = new NumericRange(chrStart, allChrMaxStop);
			NumericRange xRange = new NumericRange(minX, maxX);

			Axis xAxis = new Axis(xRange);

			Axis yAxis = new Axis(yRange);
			verticalModels[i] = new DefaultChartModel();

			// get image
			Image img = CytoSeqUtil
					.getImageIcon("chrImages/" + genomeBuild + "/"
							+ allChromosomes[capturedIndex] + ".png").getImage();

			ChartImage chartImage = new ChartImage(minX, allChrMaxStop, minX + 4,
					chrStart, img);
			verticalModels[i].addAnnotation(chartImage);
			verticalCharts[i].addModel(verticalModels[i]);
			verticalCharts[i].setHorizontalMinorGridLinesVisible(false);
			verticalCharts[i].setVerticalMinorGridLinesVisible(false);
			verticalCharts[i].setXAxis(xAxis);
			verticalCharts[i].setYAxis(yAxis);

			verticalCharts[i].getYAxis().setFlipped(true);
			// Click and drag handlers take the chromosome name from glc by the same index as
			// allChromosomes.
			final String[] chrs = glc.getAllChromosomeNames();

			verticalCharts[i].addMouseListener(new MouseListener() {
								
				public void mouseReleased(MouseEvent e) {
				}

				public void mousePressed(MouseEvent mouseEvent) {
					if ((AgilentSwingUtil.isMouseRightClickButton(mouseEvent)))
						rightClickMenu.show((Component)mouseEvent.getSource(), mouseEvent.getX(),
								mouseEvent.getY());
				}

				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getDefaultCursor());
				}

				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseClicked(MouseEvent e) {
		    		// A left click centers the current window width on the clicked y position. A
		    		// start at or past the chromosome end is pulled back by the width, then the
		    		// stop is clamped to the chromosome length.
		    		if(!AgilentSwingUtil.isMouseRightClickButton(e)){
	    				Chart c = (Chart) e.getComponent();
		    			Point clickPoint = e.getPoint();
		    			Point2D clickUserPoint = c.calculateUserPoint(clickPoint);
		    			long click = Math.round(clickUserPoint.getY());
		    			
						cytoSeqMainPanel.getDockingManager().stopShowingAutohideFrameImmediately();
		    			 		try{
		    			 			int width = (glc.getStop() - glc.getStart());
		    			 			int chrLength = GenomeBuild.getChrMaxStop(chrs[capturedIndex]);
		    			 							    
		    			 			int startPos = (int) click ;
		    			 			startPos = startPos - (width/2);
		    			 			if(startPos < 1)
		    			 				startPos = 1;
		    			 			if(startPos >= chrLength)
		    		    		 		startPos = chrLength - width;
		    			 			int stopPos = startPos+width;		 			
		    			 			if(stopPos > chrLength)
		    			 				stopPos = chrLength;
		    			 	
		    			 			glc.setCurrentLocation(chrs[capturedIndex], startPos, stopPos);    
		    		 			}
		    		 			catch(Exception ex){
		    		 				glc.setCurrentLocation(chrs[capturedIndex], glc.getStart(), glc.getStop());
		    		 			}
		    		 		}
				}

			});

			xAxis.setTickCalculator(new DefaultNumericTickCalculator() {
				public Tick[] calculateTicks(Range<Double> range) {
					return new Tick[] { new Tick(0.0D, allChromosomes[capturedIndex]
							.substring(3)) };
				}
			});
	
			yAxis.setTickCalculator(new DefaultNumericTickCalculator() {
				public Tick[] calculateTicks(Range<Double> range) {
					// No y ticks are drawn; the hidden y axis is only shown as a scroll pane row
					// header.
					return new Tick[0];
				}
			});

			createVerticalRubberBand(verticalCharts[i], chrs[capturedIndex]);

			setLayout(new BorderLayout());

			JScrollPane jsPane = new JScrollPane(verticalCharts[i]);
			
			try {
				jsPane.setBorder(null);
				yAxis.setVisible(false);
				jsPane.setRowHeaderView(new AxisComponent(verticalCharts[i], yAxis));
			} catch (Exception e) {		
				e.printStackTrace();
			}
	
			// Each pass replaces the scroll pane in this panel's center. Adding the chart to
			// mainPanel below then takes it out of the scroll pane, because a Swing component has
			// only one parent.
			add(jsPane, BorderLayout.CENTER);

			if (cytoReport) {
				if (i < from) {
					mainPanel.add(verticalCharts[i], new GridBagConstraints(i,
							0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
							0, 0));
				} else {
					mainPanel.add(verticalCharts[i], new GridBagConstraints(j++,
							1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(2, 0, 0, 0),
							0, 0));
				}
			} else {
				mainPanel.add(verticalCharts[i], new GridBagConstraints(i, 0, 1,
						1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}

			mainPanel.updateUI();
		}
	}

	/**
	 * Same fixed size as the report dialog used in showDataForGenomicLocation.
	 */
	public void setSize() {
		this.setSize(1300, 500);		
	}

	public void setCurrentChr(String currentChr) {
		this.currentChr = currentChr;		
	}

	public Chart[] getVerticalCharts() {
		return verticalCharts;
	}

	/**
	 * Returns the panel holding all vertical charts.
	 */
	public Component getGenomicVerticalViewPanel() {
		return mainPanel;
	}

	public boolean isAllHorizontalDataLoaded() {
		return isAllHorizontalDataLoaded;
	}

	/**
	 * These flags record whether a full draw has been done for each view; clearing one forces the
	 * next showDataForGenomicLocation to redraw that view completely.
	 */
	public void setAllHorizontalDataLoaded(boolean isDataLoaded) {
		this.isAllHorizontalDataLoaded = isDataLoaded;
	}

	public boolean isAllVerticalDataLoaded() {
		return isAllVerticalDataLoaded;
	}

	public void setAllVerticalDataLoaded(boolean isDataLoaded) {
		this.isAllVerticalDataLoaded = isDataLoaded;
	}

	public boolean isReloadSingleChromosome() {
		return reloadSingleChromosome;
	}

	public void setReloadSingleChromosome(boolean reloadSingleChromosome) {
		this.reloadSingleChromosome = reloadSingleChromosome;
	}


}

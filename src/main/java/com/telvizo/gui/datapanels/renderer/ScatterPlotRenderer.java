package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.entity.DataPoints;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.entity.RendererColorScheme;
import com.telvizo.gui.datapanels.entity.Track;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.gui.util.PlotUtility;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.apache.commons.lang.math.DoubleRange;

public class ScatterPlotRenderer extends AbstractDataRenderer {
	private static final ChartStyle DEFAULT_CHART_STYLE=new ChartStyle(Color.GREEN, PointShape.UPRIGHT_CROSS);
	private static final ChartStyle DEFAULT_CHART_STYLE1=new ChartStyle(Color.red, PointShape.UPRIGHT_CROSS);
	private Map<DoubleRange,DefaultChartModel> chartModels = new HashMap<DoubleRange,DefaultChartModel>();
	private JMenuItem scatterPlotMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.HIDE_SCATTER_PLOT),
			new ImageIcon(
					AberrationDataRenderer.class.getResource("/com/telvizo/gui/Aberr.png")));
	/**
	 * Static, so changing style or style1 affects every scatter plot renderer.
	 */
	private static ChartStyle style=DEFAULT_CHART_STYLE;
	private static ChartStyle style1=DEFAULT_CHART_STYLE1;
	private RendererColorScheme colorScheme;
	private boolean userColorScheme;
	private ArrayList<ChartPoint> currData = new ArrayList<ChartPoint>(1);
	

	public static ChartStyle getStyle() {
		return style;
	}

	public static void setStyle(ChartStyle style) {
		ScatterPlotRenderer.style = style;
	}

	public static ChartStyle getStyle1() {
		return style1;
	}

	public static void setStyle1(ChartStyle style1) {
		ScatterPlotRenderer.style1 = style1;
	}

	private boolean isAllDataAlreadyDisplayed=false;

	
	public ScatterPlotRenderer(IDataProvider dataProvider) {
		super(dataProvider);
		userColorScheme=Boolean.parseBoolean(CytoSeqUtil.getProperty("USE_COLOR_SCHEME"));
		colorScheme = new RendererColorScheme("SCATTER_PLOT_COLOR_SCHEME",userColorScheme);
		// One empty model per colour range, so every range getRange returns already has a model to
		// receive points.
		for(DoubleRange dr:colorScheme.getColorRange().keySet()) {
			chartModels.put(dr, new DefaultChartModel());
		}
	}
	
	@Override
	public void setChartPanel(ChartPanel chartPanel) {
		super.setChartPanel(chartPanel);
		// Attaching a panel always switches the scatter plot preference on.
		this.chartPanel.addToPreference("SP_DATA", true);
	}


	public ScatterPlotRenderer(IDataProvider dataProvider,ChartPanel chartPanel) {
		this(dataProvider);
		this.chartPanel = chartPanel;
		this.chartPanel.addToPreference("SP_DATA", true);
	}
	
	
/**
 * initialise the colours from Preferences
 *
 */
	private void initColors() {
		Object color = Preferences.getPreferences().getPreferenceFor("SCATTER_PLOT_AMPLIFICATION_COLOR");
		// Any preference value that is not a Color falls back to the default style.
		if (color != null && color instanceof Color)
			setStyle(new ChartStyle((Color) color, PointShape.UPRIGHT_CROSS));
		else
			setStyle(DEFAULT_CHART_STYLE);

		color = Preferences.getPreferences().getPreferenceFor("SCATTER_PLOT_DELETION_COLOR");
		if (color != null && color instanceof Color)
			setStyle1(new ChartStyle((Color) color, PointShape.UPRIGHT_CROSS));
		else
			setStyle1(DEFAULT_CHART_STYLE1);

	}



	@Override
	public void showAllChromosomeDataOnChart(Chart chart[]) {
		super.showAllChromosomeDataOnChart(chart);
	}
	
	/** Plots the scatter points of the given chromosome, placed on the genomic axis
	 *  when shown in the Genomic view
	 *  
	 *  @param chrName chromosome name
	 *  @param start starting position of the visible window 
	 *  @param stop stopping position of the visible window
	 */
	private void plotAllChromosomesData(String chrName, int start, int stop) {
		Track track = dataProvider.getTrack(chrName, start, stop);
		ChartPoint cp=null;
		for (DataPoints dataPoints : track.getDataPoints()) {
			double xPos = dataPoints.getPointx();
			double yPos = dataPoints.getPointy();
			if (chartPanel instanceof GenomicViewChartPanel)
	    		xPos = this.getXPoint(chrName, xPos);
			
			cp  = new ChartPoint(xPos, yPos);
			currData.add(cp);
			
			DefaultChartModel cm = chartModels.get(colorScheme.getRange(yPos));
			cm.addPoint(cp);
		}
	}
	
	/**
	 * This method returns the X point, to be plotted in Genome Navigator:
	 * the position scaled to a fraction below one and placed around the chromosome number,
	 * e.g. values between 0.5 and 1.5 for chromosome 1.
	 *  
	 * @param chrName chromosome name
	 * @param xPos position on the chromosome
	 * @return the X point on the Genome Navigator axis
	 */
	private double getXPoint(String chrName, double xPos) {
		
		// Digit count of the position, so dividing by its power of ten gives a fraction in [0.1,
		// 1); e.g. 123456 has 6 digits, becomes 0.123456, and on chromosome 1 is placed at
		// 0.623456.
		int scalePower = (int) (Math.log10(xPos) + 1); // scale to
														// 10,100,1000 etc.
		double divideBy = Math.pow(10d, scalePower);
		xPos = xPos / divideBy;
		// Shifting by the chromosome number minus 0.5 keeps each chromosome's points inside its
		// own unit-wide slot on the genome axis.
		return xPos + (CytoSeqUtil.getChrIntValue(chrName) - .5);
	}
	
	@Override
	public void showDataOnChart(Chart chart, String chromo, int start, int stop) {
		// Same chromosome and window with points already loaded means the chart already shows
		// them, so nothing is rebuilt.
		if (chartPanel.getCurrentChr().equals(chromo)
				&& chartPanel.getCurrentStart() == start
				&& chartPanel.getCurrentStop() == stop && currData.size() > 0) {
			return;
		}
		
		// Models are missing on first display or after the plot was hidden; each range is added
		// with its scheme colour or, without a user scheme, with the style chosen by whether it
		// holds the default negative range.
		for(DoubleRange dr:chartModels.keySet()) {
			DefaultChartModel cm = chartModels.get(dr);
			if (!chart.containsModel(cm)) {
				if(userColorScheme) {
					chart.addModel(cm,new ChartStyle(colorScheme.getColorRange().get(dr),style.getPointShape()));
				}else {
					if(dr.containsRange(colorScheme.getDefaultNegativeScatterRange())) {
						chart.addModel(cm);
						chart.setStyle(cm,style);
					}
					else {
						chart.addModel(cm);
						chart.setStyle(cm,style1);
					}
				}
			}
		}
		
		// Points are cleared before every load so one window's points never stay on when another
		// is shown.
		for (DefaultChartModel cm:chartModels.values()) {
			cm.clearPoints();
		}
		
		loadData(chart, chromo, start, stop);
		if (showData(chart, start, stop)) {
			return;
		}
	}

	
	/**
	 * Load all the data into currData array
	 * 
	 * @param chart chart which is being used to plot
	 * @param chromo chromosome which is being plotted
	 * @param start starting position of the visible window
	 * @param stop stopping position of the visible window
	 */
	private void loadData(Chart chart, String chromo, int start,
			int stop) {
		// Points are reused for the same chromosome unless isAdd asks for a reload; isAdd is
		// cleared below so only one reload follows each request.
		if (chartPanel.getCurrentChr().equals(chromo) && currData.size() > 0
				&& isAdd == false) {
			return;
		}
		
		// release the previous data
		currData.clear();
		 
		double yTop = chartPanel.getYAxis().maximum();
		// The distortion threshold sits 4 above the axis maximum, and both axis limits are
		// distorted the same way so clamped points stay inside the visible range.
		double distThreshold = yTop + 4 ; 
		double distTop = PlotUtility.generalizedDistort(yTop,distThreshold);
		double distBot = PlotUtility.generalizedDistort(chartPanel.getYAxis().minimum(),distThreshold);
		
		Track track = dataProvider.getTrack(chromo, start, stop);
		isAdd = false;
	    
	    ChartPoint cp=null;
		for (DataPoints dataPoints : track.getDataPoints()) {
			double yPos = dataPoints.getPointy();
			double yD = PlotUtility.generalizedDistort(yPos,distThreshold);
			// A distorted value of exactly 0 is never clamped, even when it lies outside the axis
			// limits.
			if (yD != 0 && yD > distTop) {
				yD = distTop ;
			}else if (yD != 0 && yD < distBot) {
				yD = distBot;
			}
			cp  = new ChartPoint(dataPoints.getPointx(), yD);
			currData.add(cp);
		}
	}
	
/**
 * Shows all the points from List<ChartPoint>  currData into individual DefaultChartModels within chartModels
 * 
 * @param chart chart which is being used to plot
 * @param startPos starting position of the visible window
 * @param endPos stopping position of the visible window
 * @return false if the scatter plot is disabled, otherwise true
 */
	private boolean showData(Chart chart, int startPos, int endPos) {
		
		if (!isScatterPlotEnabled()) {
			return false;
		}
		
		for(ChartPoint cp : currData) {
			// Only points whose raw position lies inside the window, both ends included, are
			// added.
			if(cp.getX().position() >= startPos && cp.getX().position() <= endPos) {
				// getRange must return a key made in the constructor; chartModels has a model only
				// for those ranges.
				DefaultChartModel cM=chartModels.get(colorScheme.getRange(cp.getY().position()));
				cM.addPoint(cp.getX(),cp.getY());
			}
		}
		
		for(DefaultChartModel cm : chartModels.values()) {
			if(cm.getPointCount()>0) {
				// Each model holds one colour range, so the range of its first point picks the
				// style; removing and re-adding the model applies that style again.
				chart.removeModel(cm);
				if(userColorScheme) {
					chart.addModel(cm,new ChartStyle(colorScheme.getColorRange().get(colorScheme.getRange(cm.getPoint(0).getY().position())),style.getPointShape()));
				}
				else if(!colorScheme.getRange(cm.getPoint(0).getY().position()).containsRange(colorScheme.getDefaultNegativeScatterRange())) {
					chart.addModel(cm);
					chart.setStyle(cm,style1);
				}
				else {
					chart.addModel(cm);
					chart.setStyle(cm,style);
				}
			}
		}
		
		Container parent = chartPanel.getParent();
		if (parent != null) {
			parent.setFocusable(true);
		}
		return  true;
	}
	
	@Override
	public Chart showChromosomeDataOnChart(Chart chart, String chromo) {
		return chart;
	}


	public boolean isScatterPlotEnabled() {
		return Preferences.getPreferences().isEnabledDisabled(
				"SP_DATA");
	}

	public void enableDisableScatterPlot(boolean enableDisable) {
		this.chartPanel.addToPreference("SP_DATA",
				enableDisable);
	}

	@Override
	public ArrayList<JMenuItem> setUpPopupMenu() {

		// Old listeners are removed first; if repeated setup stacked them, one click would toggle
		// the plot several times.
		removeListenersIfAny(scatterPlotMenu);
		scatterPlotMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The enabled state is read at click time, not when the menu is built.
				toggleDisplayOfData(isScatterPlotEnabled(), chartPanel);			
			}
		});

		ArrayList<JMenuItem> menus = new ArrayList<JMenuItem>();
		menus.add(scatterPlotMenu);
		return menus;
	}
	/**
	 * Hides the scatter plot if it is enabled, otherwise shows it again.
	 * 
	 * @param scatterPlotEnabled whether the scatter plot is currently enabled
	 * @param chartPanel panel whose chart holds the scatter plot models
	 */
	public void toggleDisplayOfData(boolean scatterPlotEnabled,ChartPanel chartPanel) {
		
		Chart chart = chartPanel.getChart();
		if (scatterPlotEnabled) {
			// remove the scatter plot models from the chart
			if (!currData.isEmpty()) {
				for(DefaultChartModel cm : chartModels.values()) {
					if(chart.containsModel(cm)) {
						chart.removeModel(cm);
					}
				}
			}

			enableDisableScatterPlot(false);

			scatterPlotMenu.setText(Messages.getMessage(BPMessageKeys.SHOW_SCATTER_PLOT));
		}
		else {
			enableDisableScatterPlot(true);
			// Re-adds every range model not on the chart, styled as when they are first added.
			for (DoubleRange dr:chartModels.keySet()) {
				DefaultChartModel cM=chartModels.get(dr);
				if (!chart.containsModel(cM)) {
					if(userColorScheme) {
						chart.addModel(cM,new ChartStyle(colorScheme.getColorRange().get(dr),style.getPointShape()));
					}else {
						if(dr.containsRange(colorScheme.getDefaultNegativeScatterRange())) {
							chart.addModel(cM,style);
						}
						else {
							chart.addModel(cM,style1);
						}
					}
				}
			}
			
			scatterPlotMenu.setText(Messages.getMessage(BPMessageKeys.HIDE_SCATTER_PLOT));
		}
		this.chartPanel.refresh();
		DataPanelMenu.getMenuButton(DataPanelMenu.NAME_SCATTER_PLOT).setSelected(
				scatterPlotEnabled);
	}
	
	
	
	
	
}

/*
 * Serves as the base for chart-backed data panels. It owns a JIDE Chart whose paint override draws
 * the gene renderer's image over the chart. It also holds the x and y NumericAxis fields that
 * subclasses build, and the last chromosome, start and stop shown. genomicLocationUpdate passes
 * the location listener's range to the subclass's showDataForGenomicLocation. addChartPanelMenus
 * adds a screenshot item to a popup menu and, except in GenomicViewChartPanel, grid-line and
 * axis-label toggles whose state lives in the shared Preferences under keys prefixed with the
 * panel id; toggleDisplayOfGrid relies on the menu item that method creates.
 */
package com.telvizo.gui.datapanels;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.LiteCytoSeqTriageView;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.SurecallGeneRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.ScreenShot;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Abstract class for all data panels using Chart
 *
 */
public abstract class ChartPanel extends DataPanel {

	private static final long serialVersionUID = -5145194957577782631L;
	/**
	 * Horizontal offset at which the gene image is drawn; CustomDataChartPanel.tryPopup subtracts
	 * it to map clicks back into image coordinates.
	 */
	protected int leftPadding = 20;
	private boolean isAddCallClicked=false;
	/**
	 * Paints the chart first, then the gene image on top, bottom-aligned to the panel height. The
	 * image is skipped when no GENERenderer is registered, when it has no image yet, or when
	 * GENOME_SHOW is stored as false; an unset preference counts as shown.
	 */
	protected Chart chart= new Chart()
	{
		public void paint(Graphics g) {
			super.paint(g);
			SurecallGeneRenderer ren =(SurecallGeneRenderer) ChartPanel.this.getRenderer().get("GENERenderer");
			if(ren!=null && (Preferences.getPreferences().getPreferenceFor("GENOME_SHOW") == null || (Boolean) Preferences.getPreferences().getPreferenceFor("GENOME_SHOW"))) {
				BufferedImage image = ren.getImage();
				if(image!=null)
					g.drawImage(image, leftPadding, ChartPanel.this.getHeight()-image.getHeight(), this);
			}
		};
	}; 
	
	protected NumericAxis xAxis;
	protected NumericAxis yAxis;

	/**
	 * Last location rendered; subclasses update these after drawing so later refreshes can redraw
	 * the same range.
	 */
	protected String currentChr;
	protected int currStart;
	protected int currStop;
	private boolean showLogScale;
	
	/**
	 * Created only by addChartPanelMenus for panels other than GenomicViewChartPanel;
	 * toggleDisplayOfGrid rewrites its text, so that method must have run first.
	 */
	JMenuItem showHideGridLines;
	
	public ChartPanel(String id, String panelName) {
		super(id, panelName);
	}
	
	/**
	 * Returns the chart
	 * @return
	 */
	public Chart getChart() {
		return chart;
	}

	/**
	 * Set the chart
	 * @param chart
	 */
	public void setChart(Chart chart) {
		this.chart = chart;
	}

	public void refresh()
	{
		chart.update();
	}
	
	public void genomicLocationUpdate()
	{
		// run() is invoked directly, so the Runnable executes on the calling thread and the redraw
		// completes before this method returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showDataForGenomicLocation(glc.getChrName(), glc.getStart(), glc.getStop() );				
			}
		}).run();		
	}
	
	/**
	 * 
	 * Set the {@link Preferences}
	 * @param key
	 * @param obj
	 */
	public void addToPreference(String key, Object obj) {
		Preferences.getPreferences().addPreferences(key, obj);
	}
	
	/**
	 * Get the currently loaded Chromosome
	 * @return
	 */
	public String getCurrentChr() {
		return currentChr;
	}

    /**
     * Get the Current Start location
     */
	public int getCurrentStart() {
		return currStart;
	}

	/**
	 * Get the current stop location
	 * @return
	 */
	public int getCurrentStop() {
		return currStop;
	}

	/**
	 * Show the logscale
	 * @return
	 */
	public boolean isShowLogScale() {
		return showLogScale;
	}

	/**
	 * Sets showLogScale
	 * @param showLogScale
	 */
	public void setShowLogScale(boolean showLogScale) {
		this.showLogScale = showLogScale;
	}

	/**
	 * Gets the X-axis
	 * @return
	 */
	public NumericAxis getXAxis() {
		return xAxis;
	}

	/**
	 * Gets the Y-axis
	 * @return
	 */
	public NumericAxis getYAxis() {
		return yAxis;
	}

	/**
	 * Sets the {@link NumericAxis} for X
	 * @param axis
	 */
	public void setXAxis(NumericAxis axis) {
		this.xAxis = axis;
	}

	/**
	 * Sets the {@link NumericAxis} for Y
	 * @param axis
	 */
	public void setYAxis(NumericAxis axis) {
		this.yAxis = axis;
	}

	public boolean isAddCallClicked() {
		return isAddCallClicked;
	}

	public void setAddCallClicked(boolean isAddCallClicked) {
		this.isAddCallClicked = isAddCallClicked;
	}

	/**
	 * Default implementation for Panels for which data is not being updated after configuring a data source from external source  
	 */
	public void fireDataUpdated() {
		// Subclasses that redraw on external data changes override this; the base version only
		// prints a line.
		System.out.println("Called");
	}
	
	/**
	 * Toggles the horizontal grid lines of the chart when the stored preference matches the given value
	 */
public void toggleDisplayOfGrid(Chart chart, boolean toggleValue) {
		
		// Acts only when toggleValue equals the stored flag; the menu handler passes the current
		// flag, so every click goes through. On a stored true the lines are shown, the flag flips
		// to false and the item reads Hide; on false they are hidden, the flag flips to true and
		// the item reads Show.
		if(toggleValue==(Preferences.getPreferences().isEnabledDisabled(getId()+"HORIZONTAL_GRID_LINES")))
		{
			if(Preferences.getPreferences().isEnabledDisabled(getId()+"HORIZONTAL_GRID_LINES"))
			{
				chart.setHorizontalGridLinesVisible(true);
				chart.update();
				Preferences.getPreferences().addPreferences(getId()+"HORIZONTAL_GRID_LINES", false);
				showHideGridLines.setText(Messages.getMessage(BPMessageKeys.HIDE_HORIZONTAL_GRID_LINES));
			}
			else
			{
				chart.setHorizontalGridLinesVisible(false);
				chart.update();
				Preferences.getPreferences().addPreferences(getId()+"HORIZONTAL_GRID_LINES", true);
				showHideGridLines.setText(Messages.getMessage(BPMessageKeys.SHOW_HORIZONTAL_GRID_LINES));
			}
			
		}
	}
	
public void addChartPanelMenus(JidePopupMenu rightClickMenu, final Chart chart) {
	
		// The icon is loaded as a resource relative to LiteCytoSeqTriageView's package.
		JMenuItem screenShot = new JMenuItem(Messages.getMessage(BPMessageKeys.SAVE_SCREENSHOTS),new ImageIcon(LiteCytoSeqTriageView.class.getResource("screenshot.png")));
		screenShot.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new ScreenShot(ChartPanel.this).saveScreenShot();
			}
		});

		// GenomicViewChartPanel gets only the screenshot item.
		if(!(this instanceof GenomicViewChartPanel)) {
			showHideGridLines = new JMenuItem(Messages.getMessage(BPMessageKeys.HIDE_HORIZONTAL_GRID_LINES), new ImageIcon(LiteCytoSeqTriageView.class.getResource("ShowHideHorizontalGridLines-16x16.png")));
			
			showHideGridLines.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					toggleDisplayOfGrid(chart,Preferences.getPreferences().isEnabledDisabled(getId()+"HORIZONTAL_GRID_LINES"));

				}
			});
			
			final JMenuItem showHideGridLabel = new JMenuItem(Messages.getMessage(BPMessageKeys.HIDE_VERTICAL_GRID_LABEL),new ImageIcon(LiteCytoSeqTriageView.class.getResource("ShowHideHorizontalGridLines-16x16.png")));
			showHideGridLabel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Here a stored true makes the click hide the x-axis labels and store false;
					// otherwise it stores true and shows them, the reverse of how the
					// horizontal-lines flag maps to visibility.
					if(Preferences.getPreferences().isEnabledDisabled(getId()+"VERTICAL_GRID_LABELS")) {
						chart.getXAxis().setVisible(false);
						chart.update();
						Preferences.getPreferences().addPreferences(getId()+"VERTICAL_GRID_LABELS", false);
						showHideGridLabel.setText(Messages.getMessage(BPMessageKeys.SHOW_VERTICAL_GRID_LABEL));
					}
					else {
						Preferences.getPreferences().addPreferences(getId()+"VERTICAL_GRID_LABELS", true);
						chart.getXAxis().setVisible(true);
						chart.update();
						showHideGridLabel.setText(Messages.getMessage(BPMessageKeys.HIDE_VERTICAL_GRID_LABEL));
					}

				}
			});

			rightClickMenu.add(showHideGridLines);
			rightClickMenu.add(showHideGridLabel);
		}

		// The screenshot item always goes last, after any toggles.
		rightClickMenu.add(screenShot);
	}
}

/*
 * Draws copy-number aberration intervals from an AberrationDataProvider as rectangular markers on
 * JIDE charts, both in a zoomed single-chromosome view and in whole-genome views. In the zoomed
 * view, showDataOnChart clears the previous markers and loadData decides whether to rebuild them.
 * The four-argument showData fills currData and intervalRectMap, and the one-argument showData
 * adds currData to the chart only when the ABR_DATA preference is enabled. The whole-genome
 * methods either lay chromosomes end to end, using the offsets kept in offsetMap, or give each
 * chromosome its own chart, and they keep running amplification and deletion counts. Colors live
 * in static fields shared by all instances and are read again from preferences before each drawing
 * pass.
 */
package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.dataprovider.AberrationDataProvider;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.entity.Track;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.gui.util.PlotUtility;
import com.telvizo.ui.utility.BookmarkUtility;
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

import savant.selection.AbstractBookmarkManager;
import savant.util.Bookmark;
import savant.util.Range;

/**
 * This is the customized data renderer class for rendering Genomic Views for
 * Aberration data tracks.
 */
public class AberrationDataRenderer extends AbstractDataRenderer {

    /**
     * Both defaults have an alpha below 255 (160 and 150), so overlapping bars stay partly
     * see-through.
     */
    public static final Color DEFAULT_DELETION_COLOR = new Color(255, 0, 0, 160);
    public static final Color DEFAULT_AMPLIFICATION_COLOR = new Color(0, 0, 255, 150);
    /**
     * Running totals of the amplification and deletion bars placed by the whole-genome methods.
     * showAllChromosomeDataOnChart resets them to zero, each placed bar adds one, and
     * removeRectForChromosome subtracts one for each AMP or DEL marker it removes.
     */
    private int allAmplCount = 0, allDelCount = 0;
    /**
     * Static and public, so every renderer instance shares the current amplification and deletion
     * paints; initColors overwrites both from preferences before drawing.
     */
    public static Paint AMPLIFICATION = DEFAULT_AMPLIFICATION_COLOR;
    public static Paint DELETION = DEFAULT_DELETION_COLOR;
    public static final Color SUPPRESS_ABERRATION_COLOR = Color.LIGHT_GRAY;
    public static final Color OUTLINE_COLOR = Color.GREEN;
    /**
     * Static map from each drawn interval to its main bar. Every rebuild of the zoomed or
     * per-chromosome view replaces it with a new map, so it holds only the latest such pass. The
     * bookmark action and getIntervalRegionMap read it, and legend bars are never put in it.
     */
    public static Map<Interval, SCRectangularRegionMarker> intervalRectMap = new HashMap<Interval, SCRectangularRegionMarker>();
    /**
     * Markers of the zoomed view, both main bars and legend bars. They are kept so they can be
     * taken off the chart before the next rebuild or when display is toggled off.
     */
    private ArrayList<SCRectangularRegionMarker> currData = new ArrayList<SCRectangularRegionMarker>(1);
    private JMenuItem abrmenu = new JMenuItem(Messages.getMessage(BPMessageKeys.HIDE_ABERRATION),
            new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/Aberr.png")));
    private JMenuItem bookmarkMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.ADD_TO_BOOKMARK),
            new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/favourite.png")));
    private JMenuItem addCallMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.ADD_CALL),
            new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/addDesignIcon.png")));
    private JMenuItem editCallMenu = new JMenuItem(Messages.getMessage(BPMessageKeys.EDIT_CALL),
            new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/edit.png")));
    /**
     * Menu list built by the most recent setUpPopupMenu call; it is null until that call.
     */
    protected ArrayList<JMenuItem> popupMenu;
	private Interval editCallInterval;
	/**
	 * Maps a chromosome name to the x offset where its bars start in the end-to-end idiogram
	 * layout. showAllChromosomeDataOnChart fills it and showChromosomeDataOnChart reads it.
	 */
	private HashMap<String, Long> offsetMap = new HashMap<String, Long>();

    public AberrationDataRenderer(IDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public void setChartPanel(ChartPanel chartPanel) {
        super.setChartPanel(chartPanel);
        // Attaching a panel always turns the ABR_DATA preference on, so aberrations are shown by
        // default on a newly attached panel.
        this.chartPanel.addToPreference("ABR_DATA", true);
    }

    public AberrationDataRenderer(IDataProvider dataProvider, ChartPanel chartPanel) {
        super(dataProvider, chartPanel);
        this.chartPanel.addToPreference("ABR_DATA", true);
    }

    /**
     * Reads both colors from preferences; a missing value or one that is not a Color falls back to
     * the default. Only Color values are assigned here, so a StripePaint seen by
     * getAberrationStyle has to have been written to the public fields some other way.
     */
    private void initColors() {
        Object colorPref = Preferences.getPreferences().getPreferenceFor("ABERRATION_AMPLIFICATION_COLOR");
        if (colorPref != null && colorPref instanceof Color) {
            AMPLIFICATION = (Color) colorPref;
        } else {
            AMPLIFICATION = DEFAULT_AMPLIFICATION_COLOR;
        }

        colorPref = Preferences.getPreferences().getPreferenceFor("ABERRATION_DELETION_COLOR");
        if (colorPref != null && colorPref instanceof Color) {
            DELETION = (Color) colorPref;
        } else {
            DELETION = DEFAULT_DELETION_COLOR;
        }
    }

    @Override
    public void showDataOnChart(Chart chart, String chrName, int start, int stop) {
        // The last pass's markers are removed first so a rebuild does not leave duplicates.
        // loadData then decides whether to rebuild currData, and showData(chart) puts the markers
        // back only if aberrations are enabled.
        if (!currData.isEmpty()) {
            for (SCRectangularRegionMarker current : currData) {
                this.chartPanel.getChart().removeDrawable(current);
            }
        }
        loadData(chart, chrName, start, stop);
        if (showData(chart)) {
            return;
        }
    }

    public void applyAberrationConfigureStyle() {
        // Rebuilds the markers for the current location without the skip check of loadData, adds
        // them back if enabled, then resets the menu label to the hide text and refreshes the
        // panel.
        showData(chartPanel.getChart(), glc.getChrName(), glc.getStart(), glc.getStop());
        showData(chartPanel.getChart());
        abrmenu.setText(Messages.getMessage(BPMessageKeys.HIDE_ABERRATION));
        chartPanel.refresh();
    }
    
    private void loadData(Chart chart, String chrName, int start, int stop) {
        /**
         * Instead of retrieving all the amplification and deletion intervals inside every move,
         * populate only those enclosed within the current visible range in the genomic panel.
         */
        if (this.isGrayOutSuppressIntervals() == true) {
            showData(chart, chrName, start, stop);
        } else {
            // When suppressed intervals are not grayed out, the rebuild is skipped if the
            // location's chromosome equals the panel's current one, currData is not empty and
            // isAdd is false, so moves within one chromosome reuse the existing markers. In
            // gray-out mode the branch above rebuilds on every call.
            if (glc.getChrName().equals(chartPanel.getCurrentChr()) && currData.size() > 0 && !isAdd) {
                return;
            } else {
                showData(chart, chrName, start, stop);
            }
        }
    }

    /**
     * Rebuilds currData and intervalRectMap for the requested range but adds nothing to the chart;
     * the caller does that through showData(chart).
     */
    private void showData(Chart chart, String chrName, int start, int stop) {
        if (!currData.isEmpty()) {
            for (SCRectangularRegionMarker current : currData) {
                this.chartPanel.getChart().removeDrawable(current);
            }
        }
        currData.clear();
        this.initColors();
        Track t = dataProvider.getTrack(chrName, start, stop);
        // The provider's suppressed entries are merged in and then everything the user has
        // unsuppressed is taken out, so an explicit unsuppress overrides the provider's list.
        getSuppressedEntities().addAll(((AberrationDataProvider) dataProvider).getSuppList());
        getSuppressedEntities().removeAll(getUnSuppressedEntities());
        // Clearing isAdd here lets the next loadData on the same chromosome skip the rebuild.
        isAdd = false;
        ArrayList<Interval> intervals = t.getIntervals();
        intervalRectMap = new HashMap<Interval, SCRectangularRegionMarker>();
        // Heights are distorted against a ceiling four units above the y axis maximum, and the
        // axis bounds are distorted the same way to clip bars. For example, with an axis maximum
        // of 3 every value is distorted against 7.
        double ymax = chartPanel.getYAxis().maximum() + 4;
        double distortedYMax = PlotUtility.generalizedDistort(chartPanel.getYAxis().maximum(), ymax);
        double distortedYMin = PlotUtility.generalizedDistort(chartPanel.getYAxis().minimum(), ymax);
        SCRectangularRegionMarker rect = null;
        double ampheight, delheight;
        for (Interval interval : intervals) {
            rect = null;
            ampheight = PlotUtility.generalizedDistort(interval.getLogratio(), ymax);
            // A bar taller than the distorted axis range is clipped to its top or bottom edge; a
            // height of exactly zero is left as it is.
            if (ampheight != 0 && ampheight > distortedYMax) {
                ampheight = distortedYMax;
            } else if (ampheight != 0 && ampheight < distortedYMin) {
                ampheight = distortedYMin;
            }
            // In gray-out mode a suppressed interval gets a light gray bar, but its legend bar is
            // still colored, chosen by the sign of the log ratio.
            if (isGrayOutSuppressIntervals() && checkForSuppressedEntries(interval)) {
                rect = new SCRectangularRegionMarker(chart, interval.getStart(), interval.getStop(), 0, ampheight, SUPPRESS_ABERRATION_COLOR);

                if (interval.getLogratio() > 0) {
                    addAberrationLegends(chart, distortedYMax, distortedYMin, interval, ampheight, true);
                } else {
                    addAberrationLegends(chart, distortedYMax, distortedYMin, interval, ampheight, false);
                }
            } else {
                // A log ratio of exactly zero falls to the deletion branch here, whereas the
                // idiogram code tests for below zero and so treats zero as amplification.
                if (interval.getLogratio() > 0.0) {
                    rect = new SCRectangularRegionMarker(chart, interval.getStart(), interval.getStop(), 0, ampheight, AMPLIFICATION);
                    rect.setOutlineColor(CytoSeqUtil.safeCastToColor(AMPLIFICATION));
                    addAberrationLegends(chart, distortedYMax, distortedYMin, interval, ampheight, true);
                } else {
                    delheight = ampheight;
                    // The height goes in the lower y slot and zero in the upper, the mirror image
                    // of the amplification bar's 0-to-height span.
                    rect = new SCRectangularRegionMarker(chart, interval.getStart(), interval.getStop(), delheight, 0, DELETION);
                    rect.setOutlineColor(CytoSeqUtil.safeCastToColor(DELETION));
                    addAberrationLegends(chart, distortedYMax, distortedYMin, interval, delheight, false);
                }
            }
            // addAberrationLegends has already put one legend bar per interval into currData, so
            // currData ends with two markers per interval while intervalRectMap has one.
            currData.add(rect);
            intervalRectMap.put(interval, rect);
        }

    }

    /**
     * Draws every interval of one chromosome as a fixed-height bar on that chromosome's own chart,
     * for the non-idiogram whole-genome style. It first clears all drawables from that chart, adds
     * and updates each marker as it goes, and increments the counts without resetting them.
     */
    private void showDataonChart(Chart chart, String chrName) {
        if (!isAberrationEnabled()) {
            return;
        }
        SCRectangularRegionMarker rect = null;
        chart = chart.removeDrawables();
        Track t = dataProvider.getTrack(chrName, -1, -1);
        ArrayList<Interval> intervals = t.getIntervals();
        getSuppressedEntities().addAll(((AberrationDataProvider) dataProvider).getSuppList());
        getSuppressedEntities().removeAll(getUnSuppressedEntities());
        intervalRectMap = new HashMap<Interval, SCRectangularRegionMarker>();
        // Fixed y range: bars always reach the distorted value of +2 or -2 against a ceiling of 5,
        // whatever the interval's log ratio.
        double ymax = 2, distortedYMax, distortedYMin, ampheight, delheight;
        ymax += 3;
        distortedYMax = PlotUtility.generalizedDistort(2, ymax);
        distortedYMin = PlotUtility.generalizedDistort(-2, ymax);
        // Make sure that the latest color preferences are applied
        initColors();
        for (Interval interval : intervals) {
            if (isHideSuppressEntries() && checkForSuppressedEntries(interval)) {
                continue;
            }
            rect = null;
            if (interval.getLogratio() > 0.0) {
                ampheight = distortedYMax;
                setAllAmplCount(getAllAmplCount() + 1);
                // The interval positions go in the last two arguments and the height pair in the
                // first two, the reverse of the argument order used in the zoomed view.
                rect = new SCRectangularRegionMarker(chart, 0, ampheight, interval.getStart(), interval.getStop(), AMPLIFICATION);
                rect.setOutlineColor(CytoSeqUtil.safeCastToColor(AMPLIFICATION));
                rect.setVisible(true);
            } else {
                delheight = distortedYMin;
                setAllDelCount(getAllDelCount() + 1);
                rect = new SCRectangularRegionMarker(chart, delheight, 0, interval.getStart(), interval.getStop(), DELETION);
                rect.setOutlineColor(CytoSeqUtil.safeCastToColor(DELETION));
            }
            rect.setInterval(interval);
            chart.addDrawable(rect);
            chart.update();
            intervalRectMap.put(interval, rect);
        }
    }

    @Override
    public void showAllChromosomeDataOnChart(Chart[] charts) {
        // Runs the inherited whole-genome setup, then resets both counts so they cover only this
        // pass.
        super.showAllChromosomeDataOnChart(charts);
        initColors();
        setAllAmplCount(0);
        setAllDelCount(0);
		String[] chrNames = glc.getAllChromosomeNames();
		long offset = 0;
		for (int i = 0; i < chrNames.length; i++) {
			// There should be a rectangular placeholder
			Chart newchart = charts[0];
			newchart.removeAll();
			if (Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE") == 0) {
				// This is the chromosome idiogram view of data where each chromosome is represented by a rectangle
				offsetMap.put(chrNames[i], offset);
				Track t = dataProvider.getTrack(chrNames[i], -1, -1);
				ArrayList<Interval> intervals = t.getIntervals();
				getSuppressedEntities().addAll(((AberrationDataProvider) dataProvider).getSuppList());
				getSuppressedEntities().removeAll(getUnSuppressedEntities());
				int chrMax = GenomeBuild.getChrMaxStop(chrNames[i]);
				int chrMin = (int) GenomeBuild.getChrMinStart(chrNames[i]);
				SCRectangularRegionMarker rect = null;
				double ampheight = 0.0, delheight = 0.0,left = 0.0, right = 0.0;
				for (Interval interval : intervals) {
					rect = null;
					if (isHideSuppressEntries() && checkForSuppressedEntries(interval)) {
						continue;
					}
					// Reset previously used values
					delheight = 0.0;
					ampheight = 0.0;
					left = 0.0;
					right = 0.0;
					left = interval.getStart();
					right = interval.getStop();
					Paint col = null;
					// The bar spans from the log ratio to zero. A negative ratio becomes the lower
					// bound, a zero or positive one becomes the upper bound, and the other bound
					// stays 0.
					if (interval.getLogratio() < 0) {
						delheight = interval.getLogratio();
						col = DELETION;
						this.setAllDelCount(this.getAllDelCount() + 1);
					} else {
						ampheight = interval.getLogratio();
						col = AMPLIFICATION;
						this.setAllAmplCount(this.getAllAmplCount() + 1);
					}
					// The offset is copied into a final local because the anonymous subclass can
					// capture only effectively final variables, and offset keeps changing in the
					// loop.
					final long offsetForPlotting = offset; 
					// X is shifted so the chromosome's first base lands at its offset. For
					// example, with chrMin 0 and offset 130,000,000, an interval
					// 5,000,000..5,500,000 spans 135,000,000..135,500,000.
					rect = new SCRectangularRegionMarker(newchart, left + offset - chrMin, right + offset - chrMin,delheight,ampheight, col) {
						@Override
						public void draw(Graphics g) {
							// Undoes the shift to get the width in bases. In the example,
							// 5,000,000..5,500,000 is 500,000 wide, under 3,000,000, so its end
							// moves to 8,000,000 and it is stored as 135,000,000..138,000,000.
							// After that, later draws find it 3,000,000 wide and leave it alone.
							double xMax = this.getXInterval().getMax() - offsetForPlotting + chrMin;
							double xMin = this.getXInterval().getMin() - offsetForPlotting + chrMin;
							// Widen very short intervals so that they stay visible
							if ((xMax - xMin) < 3000000) {
								this.setXInterval(xMin + offsetForPlotting - chrMin , xMax + (3000000 - (xMax - xMin)) + offsetForPlotting - chrMin);
							}
							// Hiding aberrations leaves these markers on the chart but stops them
							// painting; the flag is checked on every draw.
							if (AberrationDataRenderer.this.isAberrationEnabled()) {
								super.draw(g);
							}
						}
					};
					rect.setInterval(interval);
					newchart.addDrawable(rect);
				}
				// Each chromosome takes its own span plus a 30,000,000 gap on the x axis, so a
				// chromosome spanning 0..100,000,000 moves the next offset to 130,000,000.
				offset += (chrMax - chrMin + 30000000);
			}else{
				// In the per-chromosome style, each of the first 24 chromosome names is drawn on
				// the chart at the same index in charts; any further names get no bars.
				if(i < 24){
					this.showDataonChart(charts[i], chrNames[i]);
				}
			}
		}
    }

    /**
     * Redraws one chromosome, reusing the offset stored by showAllChromosomeDataOnChart (0 if
     * there is none) so its bars land where the whole-genome pass put them. It first removes the
     * chromosome's old AMP and DEL markers, which also lowers the counts, then adds bars in
     * whichever style the preference currently selects. The returned chart is the one the caller
     * should keep using.
     */
    @Override
    public Chart showChromosomeDataOnChart(Chart chart, String chrName) {
        this.initColors();
        long offset = 0;
        if (offsetMap != null) {
            offset = offsetMap.get(chrName) == null ? 0 : offsetMap.get(chrName);
        }
        Chart newchart = chart;
        Track t = dataProvider.getTrack(chrName, -1, -1);
        ArrayList<Interval> intervals = t.getIntervals();
        getSuppressedEntities().addAll(((AberrationDataProvider) dataProvider).getSuppList());
        getSuppressedEntities().removeAll(getUnSuppressedEntities());
        int chrMax = GenomeBuild.getChrMaxStop(chrName);
        int chrMin = (int) GenomeBuild.getChrMinStart(chrName);
        SCRectangularRegionMarker rect = null;
        // GenomeView plotting preference may have changed, so there is a need to check
        if (Preferences.getPreferences().getValueFor("GENOMEVIEW_PLOT_STYLE") == 0) {
            // This is the chromosome idiogram view of data where each chromosome is represented by a rectangle
            double ampheight = 0.0, delheight = 0.0,left = 0.0, right = 0.0;
            // For every new active chromosome, remove any existing rectangles from the chart
            newchart = removeRectForChromosome(chrName, chart);
            for (Interval interval : intervals) {
                rect = null;
                if (isHideSuppressEntries() && checkForSuppressedEntries(interval)) {
                    continue;
                }
                // Reset previously used values
                delheight = 0.0;
                ampheight = 0.0;
                left = 0.0;
                right = 0.0;
                left = interval.getStart();
                right = interval.getStop();
                Paint col = null;
                if (interval.getLogratio() < 0) {
                    delheight = interval.getLogratio();
                    col = DELETION;
                    this.setAllDelCount(this.getAllDelCount() + 1);
                } else {
                    ampheight = interval.getLogratio();
                    col = AMPLIFICATION;
                    this.setAllAmplCount(this.getAllAmplCount() + 1);
                }
                final long offsetForPlotting = offset; 
                // Same offset shift and 3,000,000-base widening as in
                // showAllChromosomeDataOnChart.
                rect = new SCRectangularRegionMarker(newchart, left + offset - chrMin, right + offset - chrMin,delheight,ampheight, col) {
                    @Override
                    public void draw(Graphics g) {
                        double xMax = this.getXInterval().getMax() - offsetForPlotting + chrMin;
                        double xMin = this.getXInterval().getMin() - offsetForPlotting + chrMin;
                        // Widen very short intervals so that they stay visible
                        if ((xMax - xMin) < 3000000) {
                            this.setXInterval(xMin + offsetForPlotting - chrMin , xMax + (3000000 - (xMax - xMin)) + offsetForPlotting - chrMin);
                        }
                        if (AberrationDataRenderer.this.isAberrationEnabled()) {
                            super.draw(g);
                        }
                    }
                };
                rect.setInterval(interval);
                // The chart returned by addDrawable is kept, so later calls go to whatever chart
                // it hands back.
                newchart = newchart.addDrawable(rect);
                newchart.update();	
            }
            offset += (chrMax - chrMin + 30000000);
            newchart.update();
            newchart.repaint();	
        }else{
            // Same fixed-height bars as showDataonChart, except that only this chromosome's
            // markers are removed rather than the whole chart being cleared.
            double ampheight, delheight;
            double ymax = 2;
            ymax += 3;
            double distortedYMin = PlotUtility.generalizedDistort(-2, ymax);
            double distortedYMax = PlotUtility.generalizedDistort(2, ymax);
            newchart = removeRectForChromosome(chrName, chart);
            for (Interval interval : intervals) {
                if (isHideSuppressEntries() && checkForSuppressedEntries(interval)) {
                    continue;
                }
                rect = null;
                if (interval.getLogratio() < 0.0) {
                    delheight = distortedYMin;
                    Paint col = DELETION;
                    rect = new SCRectangularRegionMarker(newchart, delheight, 0, interval.getStart(), interval.getStop(), col);
                    rect.setOutlineColor(CytoSeqUtil.safeCastToColor(col));
                    rect.setVisible(true);
                    setAllDelCount(getAllDelCount() + 1);
                } else {
                    ampheight = distortedYMax;
                    Paint col = AMPLIFICATION;
                    setAllAmplCount(getAllAmplCount() + 1);
                    rect = new SCRectangularRegionMarker(newchart,0, ampheight, interval.getStart(), interval.getStop(), col);
                    rect.setOutlineColor(CytoSeqUtil.safeCastToColor(col));
                    rect.setVisible(true);
                }
                rect.setInterval(interval);
                newchart = newchart.addDrawable(rect);
                newchart.update();
            }
            newchart.update();
            newchart.repaint();		
        }
        return newchart;
    }

    /**
     * Removes this chromosome's AMP and DEL markers and lowers the matching count for each one;
     * markers with no interval, no type or another type stay. Matches are collected in one pass
     * and removed in a second, so the chart's drawable list does not change while it is being
     * walked.
     */
    private Chart removeRectForChromosome(String chrName, Chart chart) {
        List<Drawable> toRemove = new ArrayList<Drawable>();
        for (Drawable d : chart.getDrawables()) {
            if (d instanceof SCRectangularRegionMarker) {
                Interval interval = ((SCRectangularRegionMarker) d).getInterval();
                if (interval != null && interval.getChr().equals(chrName) && interval.getType() != null
                        && (interval.getType().equalsIgnoreCase("AMP")
                        || interval.getType().equalsIgnoreCase("DEL"))) {
                    toRemove.add(d);
                    if (interval.getType().equalsIgnoreCase("AMP")) {
                        this.setAllAmplCount(this.getAllAmplCount() - 1);
                    } else {
                        this.setAllDelCount(this.getAllDelCount() - 1);
                    }
                }
            }
        }
        for (Drawable d : toRemove) {
            chart = chart.removeDrawable(d);
        }
        return chart;
    }

    /**
     * Adds a thin legend bar at the upper (amplification) or lower (deletion)
     * edge of the chart for the given interval.
     */
    private void addAberrationLegends(Chart chart, double upper, double lower, Interval interval, double height, boolean isAmplification) {
        // Legend bars are 0.07 units tall and sit against the upper bound for amplification or the
        // lower bound for deletion. With an upper bound of 1.0, for example, an amplification
        // legend spans 0.93..1.0.
        double legendHeight = 0.07;
        SCRectangularRegionMarker rect = null;
        if (isAmplification) {
            rect = new SCRectangularRegionMarker(chart, interval.getStart(), interval.getStop(), upper - legendHeight, upper, AMPLIFICATION);
            rect.setOutlineColor(CytoSeqUtil.safeCastToColor(AMPLIFICATION));
        } else {
            rect = new SCRectangularRegionMarker(chart, interval.getStart(), interval.getStop(), lower + legendHeight, lower, DELETION);
            rect.setOutlineColor(CytoSeqUtil.safeCastToColor(DELETION));
        }
        // Legend bars go only into currData, not intervalRectMap, so they are removed and re-added
        // together with the main bars but never found by the bookmark action.
        currData.add(rect);
    }

    /**
     * Returns false without touching the chart when aberrations are disabled; otherwise it adds
     * every marker in currData and returns true.
     */
    private boolean showData(Chart chart) {
        if (!isAberrationEnabled()) {
            return false;
        }
        for (SCRectangularRegionMarker current : currData) {
            chart.addDrawable(current);
        }
        return true;
    }

    public boolean isAberrationEnabled() {
        return Preferences.getPreferences().isEnabledDisabled("ABR_DATA");
    }

    public void enableDisableAberration(boolean value) {
        this.chartPanel.addToPreference("ABR_DATA", value);
    }

    @Override
    public ArrayList<JMenuItem> setUpPopupMenu() {
        ArrayList<JMenuItem> menu = new ArrayList<JMenuItem>();
        // Old listeners are removed before the new one is added, so calling setUpPopupMenu again
        // does not make one click run the action several times.
        this.removeListenersIfAny(bookmarkMenu);
        bookmarkMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                boolean intervalFound = false;
                if (isAberrationEnabled()) {
                    // Bookmarks the first interval whose bar is outlined in OUTLINE_COLOR. HashMap
                    // order decides which one wins if several match. If none matches, or
                    // aberrations are hidden, addBookmark is given null.
                    for (Interval intvl : intervalRectMap.keySet()) {
                        SCRectangularRegionMarker rect = intervalRectMap.get(intvl);
                        if (rect != null && rect.getOutlineColor() != null && rect.getOutlineColor().equals(OUTLINE_COLOR)) {
                            // The interval bounds are cast to int to build the Range.
                            BookmarkUtility.addBookmark(new Bookmark(intvl.getChr(), new Range((int) intvl.getStart(), (int) intvl.getStop()), AbstractBookmarkManager.isMargin()));
                            intervalFound = true;
                            break;
                        }
                    }
                    if (!intervalFound) {
                        BookmarkUtility.addBookmark(null);
                    }
                } else {
                    BookmarkUtility.addBookmark(null);
                }
            }
        });

        this.removeListenersIfAny(this.abrmenu);
        this.abrmenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Passes the current state, so each click flips it.
                toggleDisplayOfData(isAberrationEnabled());
            }
        });

        menu.add(this.abrmenu);
        /**
         * Bookmark, add design and edit design menus are not offered for GenomicViewChartPanel
         */
        if (!(this.getChartPanel() instanceof GenomicViewChartPanel)) {
            menu.add(bookmarkMenu);
            menu.add(addCallMenu);
            menu.add(editCallMenu);
        }
        popupMenu = menu;
        return menu;
    }

    @Override
    public ArrayList<JMenuItem> getPopupMenu() {
        return this.popupMenu;
    }

    /**
     * enabled is the state before the toggle. If true, the markers are taken off the chart, the
     * flag is turned off and the menu offers Show. If false, the flag is turned on, markers are
     * redrawn at the current location and the menu offers Hide. The menu button's selection is set
     * to this earlier value.
     */
    public void toggleDisplayOfData(boolean enabled) {
        if (enabled) {
            if (!currData.isEmpty()) {
                for (SCRectangularRegionMarker current : currData) {
                    this.chartPanel.getChart().removeDrawable(current);
                }
            }
            this.enableDisableAberration(false);
            abrmenu.setText(Messages.getMessage(BPMessageKeys.SHOW_ABERRATION));
        } else {
            this.enableDisableAberration(true);
            this.showDataOnChart(chartPanel.getChart(), glc.getChrName(), glc.getStart(), glc.getStop());
            abrmenu.setText(Messages.getMessage(BPMessageKeys.HIDE_ABERRATION));
        }
        this.chartPanel.refresh();
        DataPanelMenu.getMenuButton(DataPanelMenu.NAME_ABERRATIONS).setSelected(enabled);
    }

    @Override
    public Map<Interval, SCRectangularRegionMarker> getIntervalRegionMap() {
        return intervalRectMap;
    }

    public int getAllAmplCount() {
        return allAmplCount;
    }

    public void setAllAmplCount(int allAmplCount) {
        this.allAmplCount = allAmplCount;
    }

    public int getAllDelCount() {
        return allDelCount;
    }

    public void setAllDelCount(int allDelCount) {
        this.allDelCount = allDelCount;
    }
        
    /**
     * Gets the Aberration style either as "Default" or "Hashed Line"
     */
    public String getAberrationStyle() {
        String style = "Default";
        // Either paint being a StripePaint makes the whole style count as hashed.
        if(AMPLIFICATION instanceof StripePaint || DELETION instanceof StripePaint){
            style = "Hashed Line";
        }
        return style;
    }
    
    /**
     * Gets the Aberration Amplification color 
     */
    public Color getAberrationAmplColor() {
        // A StripePaint gives its foreground color; any other paint is cast straight to Color.
        Color amplificationColor = AberrationDataRenderer.DEFAULT_AMPLIFICATION_COLOR; 
        if(AMPLIFICATION instanceof StripePaint){
            amplificationColor = ((StripePaint)AMPLIFICATION).getForeground(); 
        } else {
            amplificationColor = ((Color)AMPLIFICATION); 
        }
        return amplificationColor;
    }
    
    /**
     * Gets the Aberration Deletion color 
     */
    public Color getAberrationDelColor() {
        Color deletionColor = AberrationDataRenderer.DEFAULT_DELETION_COLOR; 
        if(DELETION instanceof StripePaint){
            deletionColor = ((StripePaint)DELETION).getForeground(); 
        }else{
            deletionColor = ((Color)DELETION); 
        }
        return deletionColor;
    }
    
	@Override
	public void setEditCallMenuEnabled(boolean enable) {
		this.editCallMenu.setEnabled(enable);
	}

	@Override
	public void setEditCallInterval(Interval interval) {
		this.editCallInterval = interval;
	}

	public Interval getEditCallInterval() {
		return this.editCallInterval;
	}

	public JMenuItem getAddCallMenu() {
		return addCallMenu;
	}

	/**
	 * Shows or hides both call menus together, whereas setEditCallMenuEnabled only changes whether
	 * the edit item can be clicked.
	 */
	public void visibleInvisibleCallMenus(boolean visibility) {
		this.addCallMenu.setVisible(visibility);
		this.editCallMenu.setVisible(visibility);
	}
}

/*
 * A legend chart that draws a whole chromosome using the renderers and data providers held in the
 * renderer map. Aberration intervals appear as bars above or below zero, and
 * loss-of-heterozygosity intervals as a higher band. init connects the renderers, builds hidden
 * axes and registers for location changes. Each update resets the x range to the chromosome.
 * Markers are redrawn only on the first load, on a chromosome change, or when the aberration
 * renderer reports added or edited rows; loadCount and currentChr carry that state between
 * updates.
 */
package com.telvizo.gui.cytoband;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.dataprovider.AberrationDataProvider;
import com.telvizo.gui.datapanels.dataprovider.IDataProvider;
import com.telvizo.gui.datapanels.dataprovider.LOHDataProvider;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.BarResizePolicy;
import com.jidesoft.chart.IntervalMarker;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Iterator;

public class CytoBandLegendPanel extends ChartPanel
        implements ICytoSeqMainPanelAware {
    private static final long serialVersionUID = 1L;
    /**
     * Bar extents in y units. Amplifications span 0.01 to 1.01 and deletions the mirror, -0.01 to
     * -1.01. LOH bars sit 0.1 higher, at 1.11 to 2.11.
     */
    double height = 1.0;
    double abrlegendHStart = 0.01;
    double abrlegendHStop = abrlegendHStart + height;
    double lohlegendHStart = abrlegendHStop + 0.1;
    double lohlegendHStop = lohlegendHStart + height;

    private static final double Y_AXIS_START = -2d;
    private static final double Y_AXIS_END = 2d;
    private HashMap<String, IDataRenderer> dataRendererMap;
    /**
     * Alpha 30 makes this a faint translucent blue.
     */
    public static final Color selectionColor = new Color(0, 0, 255, 30);
    private boolean initialized;
    private CytoSeqMainPanel cytoSeqMainPanel;
    private IntervalMarker lastSelectionRect;
    /**
     * These paints are public and static, so every instance shares them. initColors may replace
     * LOH from the preferences.
     */
    public static Paint AMPLIFICATION = AberrationDataRenderer.DEFAULT_AMPLIFICATION_COLOR;
    public static Paint DELETION = AberrationDataRenderer.DEFAULT_DELETION_COLOR;
    public static Paint LOH = LOHRenderer.DEFAULT_LOH_COLOR;
    /**
     * While this is zero, the next location update redraws all markers.
     */
    private int loadCount = 0;

    public CytoBandLegendPanel(String identifier, String title) {
        super(identifier, title);
    }

    @Override
    public String getGroupKey() {
        return "CYTO_BAND_LEGEND_GROUP";
    }

    @Override
    public void init(CytoSeqMainPanel cytoSeqMainPanel) {
        // Only the first call stores the main panel; later calls are ignored.
        if(!initialized) {
            setCytoSeqMainPanel(cytoSeqMainPanel);
            this.initialized = true;
        }
    }

    @Override
    public void init() {
        // setDataRendererMap must be called before init, because setRenderers reads the map's
        // keys. Each value must be an AbstractDataRenderer, or the cast fails.
        setRenderers();
        chart.setAnimateOnShow(false);
        chart.setLazyRenderingThreshold(500);
        chart.setRolloverEnabled(true);
        chart.setBarResizePolicy(BarResizePolicy.RESIZE_OFF);

        // A symmetric y range from -2 to 2 leaves room for bars above and below zero.
        NumericRange yRange = new NumericRange(Y_AXIS_START, Y_AXIS_END);
        yAxis = new NumericAxis(yRange);
        yAxis.setMinorTickLength(0);
        yAxis.setLabelWidth(0);

        yAxis.setTickLabelOffset(0);
        yAxis.setTickFont(new Font("Dialog", Font.BOLD, 10));
        yAxis.setTickColor(Color.darkGray);
        yAxis.setTickLabelColor(Color.darkGray);
        yAxis.setTicksVisible(false);
        yAxis.setLabelVisible(false);

        // The x range starts as the current window. When a chromosome is known, it is widened
        // below to run from 0 to the chromosome's end.
        NumericRange xRange = new NumericRange(glc.getStart(), glc.getStop());
        xAxis = new NumericAxis(xRange);
        xAxis.setPlacement(AxisPlacement.TRAILING);

        xAxis.setTickFont(new Font("Dialog", Font.BOLD, 10));
        xAxis.setTickColor(Color.darkGray);
        xAxis.setTickLabelColor(Color.darkGray);
        xAxis.setLabelVisible(false);
        xAxis.setTicksVisible(false);
        xAxis.setLabelWidth(0);

        chart.setHorizontalGridLinesVisible(false);
        chart.setVerticalGridLinesVisible(false);

        chart.setYAxis(yAxis);
        chart.setXAxis(xAxis);

        chart.getXAxis().setAxisColor(Color.WHITE);
        chart.getYAxis().setAxisColor(Color.WHITE);
        // The gradient runs from white at the top-left to light gray at (2300, 2300).
        Paint gradientPaint = new GradientPaint(0, 0, Color.WHITE, 2300, 2300,
                Color.lightGray);

        chart.setPanelBackground(gradientPaint);
        this.setLayout(new BorderLayout());
        this.add(chart, BorderLayout.CENTER);
        if (glc.getChrName() != null) {
            currentChr = glc.getChrName();
            currStart = glc.getStart();
            currStop = glc.getStop();
            chart.getXAxis().setRange(0,
                    GenomeBuild.getChrMaxStop(currentChr));
        }
        glc.addGenomicLocationListener(this);
    }

    private void setRenderers() {
        Iterator<String> rkIter = getDataRendererMap().keySet().iterator();
        while (rkIter != null && rkIter.hasNext()) {
            String key = rkIter.next();
            AbstractDataRenderer renderer = (AbstractDataRenderer) getDataRendererMap()
                    .get(key);
            renderer.setChartPanel(this);
            this.addRenderer(renderer, key);
        }
    }

    @Override
    public void showDataForGenomicLocation(String chrName, int start, int stop) {
        // A negative start or stop is ignored and leaves the chart unchanged.
        if (start >= 0 && stop >= 0) {
            // The axis always covers the whole chromosome, not the requested window. For example,
            // a view of chr1 from 1,000,000 to 2,000,000 still shows all of chr1; start and stop
            // are only stored.
            this.chart.getXAxis().setRange(
                    (int) GenomeBuild.getChrMinStart(chrName),
                    GenomeBuild.getChrMaxStop(chrName));
            // A redraw happens when the aberration data has added or edited rows, when the
            // chromosome changes, or on the first load or after resetLoadCount. Otherwise the
            // existing markers are kept.
            if (CytoSeqUtil.isRowAddedOrEdited((IDataRenderer) this.getRenderer().get("Aberration"))
                    || (!currentChr.equalsIgnoreCase(chrName)) || loadCount == 0) {
                // drawAberration clears every drawable first, so the LOH markers must be drawn
                // after it or they would be wiped.
                this.drawAberration(chrName);
                this.drawLOHForCurrentChr(chrName);
                loadCount++;
            }
            this.currentChr = chrName;
            this.currStart = start;
            this.currStop = stop;
            add(chart, BorderLayout.CENTER);
            setVisible(true);

        }
    }

    private IntervalMarker drawSelectedArea(int start, int end) {
        IntervalMarker rect = new IntervalMarker(this.chart, start, end, selectionColor);
        // Setting it to the back keeps the translucent selection behind the data markers.
        rect.setAtFront(false);
        this.chart.addDrawable(rect);
        return rect;
    }

    private void drawAberration(String chrName) {
        // removeDrawables returns the chart, which is reassigned here. This drops every earlier
        // marker, LOH and selection included.
        this.chart = this.chart.removeDrawables();

        AberrationDataRenderer renderer = (AberrationDataRenderer) this.getRenderer().get("Aberration");
        if (renderer != null) {
            IDataProvider dataProvider = renderer.getDataProvider();
            if (dataProvider instanceof AberrationDataProvider) {
                for (Interval interval : ((AberrationDataProvider) dataProvider).getTrack(chrName,
                        (int) GenomeBuild.getChrMinStart(chrName), GenomeBuild.getChrMaxStop(chrName)).getIntervals()) {
                    // Only a positive logratio counts as amplification. For example, logratio 0.0
                    // is drawn as a deletion bar from -0.01 to -1.01.
                    if (interval.getLogratio() > 0.0) {
                        SCRectangularRegionMarker rmPos = new SCRectangularRegionMarker(
                                this.chart, interval.getStart(), interval.getStop(), abrlegendHStart,
                                abrlegendHStop, AMPLIFICATION);
                        rmPos.setOutlineColor(CytoSeqUtil.safeCastToColor(AMPLIFICATION));
                        this.chart.addDrawable(rmPos);
                    } else {
                        SCRectangularRegionMarker rmNeg = new SCRectangularRegionMarker(this.chart,
                                interval.getStart(), interval.getStop(), -abrlegendHStart, -abrlegendHStop,
                                DELETION);
                        rmNeg.setOutlineColor(CytoSeqUtil.safeCastToColor(DELETION));
                        this.chart.addDrawable(rmNeg);
                    }
                }
            }
        }
    }

    private void drawLOHForCurrentChr(String chrName) {
        // Colors are read from the preferences before each LOH redraw, so a changed preference
        // shows on the next redraw in every instance, since LOH is static.
        this.initColors();
        LOHRenderer renderer = (LOHRenderer) this.getRenderer().get("LOH");
        if (renderer != null) {
            IDataProvider dataProvider = renderer.getDataProvider();
            if (dataProvider instanceof LOHDataProvider) {
                LOHDataProvider lohDataProvider = (LOHDataProvider) dataProvider;
                if (lohDataProvider != null) {
                    for (Interval interval : lohDataProvider.getTrack(chrName,
                            (int) GenomeBuild.getChrMinStart(chrName), GenomeBuild.getChrMaxStop(chrName)).getIntervals()) {
                        SCRectangularRegionMarker rmLoh = new SCRectangularRegionMarker(this.chart,
                                interval.getStart(), interval.getStop(), lohlegendHStart, lohlegendHStop, LOH);
                        rmLoh.setOutlineColor(CytoSeqUtil.safeCastToColor(LOH));
                        this.chart.addDrawable(rmLoh);
                    }
                }
            }
        }
    }

    private void initColors() {
        Object object = Preferences.getPreferences().getPreferenceFor("LOH_RENDERER_COLOR");
        // A missing value or one that is not a Color leaves LOH at its previous paint.
        if (null != object && object instanceof Color) {
            LOH = (Color) object;
        }
    }

    public HashMap<String, IDataRenderer> getDataRendererMap() {
        return dataRendererMap;
    }

    public void setDataRendererMap(
            HashMap<String, IDataRenderer> dataRendererMap) {
        this.dataRendererMap = dataRendererMap;
    }

    public CytoSeqMainPanel getCytoSeqMainPanel() {
        return cytoSeqMainPanel;
    }

    public void setCytoSeqMainPanel(CytoSeqMainPanel cytoSeqMainPanel) {
        this.cytoSeqMainPanel = cytoSeqMainPanel;
    }

    /**
     * Forces the next location update to redraw every marker, even when the chromosome is
     * unchanged.
     */
    public void resetLoadCount() {
        loadCount = 0;
    }

}

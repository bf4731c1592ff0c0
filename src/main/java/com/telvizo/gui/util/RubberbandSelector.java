/*
 * Lets the user drag the selected region marker along the x axis of a chart, or drag either edge
 * to resize it, but only while the chart panel reports that add-call mode is on. All positions are
 * converted to chart data coordinates. mousePressed picks an action from where the pointer sits
 * against the region edges, using a margin of 1/300 of the controller's visible span, and
 * mouseDragged applies that action. Each change removes the marker drawable and adds it back, then
 * repositions the region popup. mouseMoved sets the cursor from the same zones. draw reopens the
 * popup once the pointer has left the chart. The inherited rubber band is kept invisible by
 * forcing a zero-width outline and a transparent fill.
 */
package com.telvizo.gui.util;

import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.renderer.RegionSelector;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.popup.JidePopup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

/**
 * A rubber band handler which lets the user move and resize the selected rectangular region on the chart.
 * 
 */
public class RubberbandSelector extends RubberBandZoomer implements MouseWheelListener {

    private Chart                     chart;

    private GenomicLocationController glc;

    /**
     * Set by mousePressed and read by mouseDragged, which calls equals on it, so a qualifying
     * press must come before a drag.
     */
    private RectangleRegionAction     action;

    /**
     * The distance from the region's minimum to the pointer at press time, which keeps the grab
     * point fixed during a move. For a region of 1000–2000 pressed at 1300 it is 300, so dragging
     * to 1800 gives 1500–2500.
     */
    private double                    currentDiff;

    /**
     * True once a press or move is handled in add-call mode, and cleared by mouseExited; draw
     * reopens the popup only while it is false.
     */
    private boolean                   isMouseOnChart;

    private RegionSelector            region;

    private ChartPanel                chartPanel;

    /**
     * Creates one instance of this rubber band selector.
     * 
     * @param region The region selector holding the selected region.
     * @param panel The chart panel associated with this rubber band.
     */
    public RubberbandSelector(RegionSelector region, ChartPanel panel){
        super(panel.getChart());
        setRegion(region);
        chart = panel.getChart();
        setChartPanel(panel);
        // Singleton controller whose visible start and stop set the edge-grab margin.
        glc = GenomicLocationController.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.ChartInteractionSupport#mouseWheelMoved(java.awt.event.MouseWheelEvent)
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e){
        if(getChartPanel().isAddCallClicked()){
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.ChartInteractionSupport#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseDragged(MouseEvent e){
        if(getChartPanel().isAddCallClicked()){
            // The base zoomer still tracks the drag, but its rectangle is invisible because the
            // outline and fill are overridden below.
            super.mouseDragged(e);
            SCRectangularRegionMarker region_marker = region.getSelectedRegion();

            if(region_marker != null){
                Point2D end2d = this.chart.calculateUserPoint(e.getPoint());
                // Points outside the axis range in either x or y are ignored, so the marker and
                // popup stay unchanged.
                if(this.chart.getXAxis().minimum() <= end2d.getX() && this.chart.getXAxis().maximum() >= end2d.getX()
                        && this.chart.getYAxis().minimum() <= end2d.getY() && this.chart.getYAxis().maximum() >= end2d.getY()){

                    if(action.equals(RectangleRegionAction.Moved)){
                        // The width is preserved during a move; only the position shifts.
                        double diff = region_marker.getXInterval().getMax() - region_marker.getXInterval().getMin();
                        double max = end2d.getX() - currentDiff + diff;
                        double min = end2d.getX() - currentDiff;
                        double globalMax = this.chart.getXAxis().maximum();
                        double globalMin = this.chart.getXAxis().minimum();
                        // The whole step is rejected instead of clamped when the region would
                        // cross either axis bound.
                        if(max > globalMax || min < globalMin){
                            return;
                        }
                        // The drawable is removed and added back so the chart draws the marker
                        // with its new interval.
                        this.chart.removeDrawable(region_marker);
                        region_marker.setXInterval(min, max);
                        this.chart.addDrawable(region_marker);
                    }else if(action.equals(RectangleRegionAction.ResizeFromMin)){
                        this.chart.removeDrawable(region_marker);
                        // Dragging the minimum edge past the maximum flips the region. For
                        // 1000–2000 dragged to 2100 the interval becomes 2000–2100, and the action
                        // switches to resizing from the maximum.
                        if(end2d.getX() >= region.getSelectedRegion().getXInterval().getMax()){
                            region_marker.setXInterval(region.getSelectedRegion().getXInterval().getMax(), end2d.getX());
                            action = RectangleRegionAction.ResizeFromMax;
                        }else{
                            region_marker.setXInterval(end2d.getX(), region.getSelectedRegion().getXInterval().getMax());
                        }
                        this.chart.addDrawable(region_marker);
                    }else if(action.equals(RectangleRegionAction.ResizeFromMax)){
                        this.chart.removeDrawable(region_marker);
                        // The mirror of the minimum case: crossing below the minimum anchors the
                        // region at the old minimum and switches to resizing from the minimum.
                        if(end2d.getX() <= region.getSelectedRegion().getXInterval().getMin()){
                            region_marker.setXInterval(end2d.getX(), region.getSelectedRegion().getXInterval().getMin());
                            action = RectangleRegionAction.ResizeFromMin;
                        }else{
                            region_marker.setXInterval(region.getSelectedRegion().getXInterval().getMin(), end2d.getX());
                        }
                        this.chart.addDrawable(region_marker);
                    }else if(action.equals(RectangleRegionAction.Nothing)){
                        // A press outside both the region and its margins leaves the marker and
                        // popup unchanged during the drag.
                        return;
                    }

                    Point point = e.getLocationOnScreen();
                    RegionPopup popup = getRegion().createRegionPopup(region_marker);

                    popup.setOwner((Component) e.getSource());
                    // Subtracting the user point of pixel (0, 0) turns the popup's pixel width
                    // into a width in chart x units.
                    Point2D popupSize = this.chart.calculateUserPoint(new Point(popup.getPreferredSize().width,
                            popup.getPreferredSize().height));
                    double popupWidth = popupSize.getX() - this.chart.calculateUserPoint(new Point(0, 0)).getX();
                    // If the popup would run past the region's maximum or the axis maximum, it
                    // opens to the left of the pointer and 100 pixels higher.
                    if(end2d.getX() + popupWidth > region.getSelectedRegion().getXInterval().getMax() || end2d.getX()
                            + popupWidth > this.chart.getXAxis().maximum()){
                        popup.showPopup(point.x - popup.getSize().width, point.y - 100);
                    }else{
                        popup.showPopup(point.x, point.y);
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.RubberBandZoomer#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent event){
        // Without add-call mode or a selected region, the press is ignored and the previous action
        // is kept.
        if(getChartPanel().isAddCallClicked() && region != null && region.getSelectedRegion() != null){
            super.mousePressed(event);
            Point2D end2d = this.chart.calculateUserPoint(event.getPoint());
            double max = region.getSelectedRegion().getXInterval().getMax();
            double min = region.getSelectedRegion().getXInterval().getMin();
            // Integer division: a visible span of 1,000,000 gives a margin of 3333, and spans
            // under 300 give 0, so only the exact edge counts as a resize point.
            int resizeMargin = (glc.getStop() - glc.getStart()) / 300;
            currentDiff = end2d.getX() - min;
            // Strictly inside means move; a point exactly on an edge, or outside it within the
            // margin, means resize. The margin never reaches into the region.
            if(end2d.getX() < max && end2d.getX() > min){
                action = RectangleRegionAction.Moved;
            }else if(end2d.getX() < max + resizeMargin && end2d.getX() >= max){
                action = RectangleRegionAction.ResizeFromMax;
            }else if(end2d.getX() > min - resizeMargin && end2d.getX() <= min){
                action = RectangleRegionAction.ResizeFromMin;
            }else{
                action = RectangleRegionAction.Nothing;
            }
            isMouseOnChart = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.RubberBandZoomer#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent event){
        if(getChartPanel().isAddCallClicked()){
            super.mouseReleased(event);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.RubberBandZoomer#setOutlineStroke(java.awt.Stroke)
     */
    @Override
    public void setOutlineStroke(Stroke stroke){
        // Whatever stroke is passed in is replaced with a zero-width one.
        super.setOutlineStroke(new BasicStroke(0f));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.chart.event.RubberBandZoomer#setFill(java.awt.Paint)
     */
    @Override
    public void setFill(Paint fill){
        // Whatever paint is passed in is replaced with a fully transparent color, so the rubber
        // band never shows.
        super.setFill(new Color(0, 0, 0, 0));
    }

    @Override
    public void mouseMoved(MouseEvent event){
        if(getChartPanel().isAddCallClicked() && region != null && region.getSelectedRegion() != null){
            super.mouseMoved(event);
            Point2D end2d = this.chart.calculateUserPoint(event.getPoint());
            double max = region.getSelectedRegion().getXInterval().getMax();
            double min = region.getSelectedRegion().getXInterval().getMin();
            int resizeMargin = (glc.getStop() - glc.getStart()) / 300;
            // Uses the same zones as mousePressed, so the cursor shows which action a press would
            // start.
            if(end2d.getX() < max && end2d.getX() > min){
                chart.setCursor(new Cursor(Cursor.MOVE_CURSOR));
            }else if((end2d.getX() < max + resizeMargin && end2d.getX() >= max) || (end2d.getX() > min - resizeMargin && end2d.getX() <= min)){
                chart.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
            }else{
                chart.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            isMouseOnChart = true;
        }
    }

    @Override
    public void mouseClicked(MouseEvent event){
        if(getChartPanel().isAddCallClicked()){
            super.mouseClicked(event);
        }
    }

    @Override
    public void mouseEntered(MouseEvent event){
        if(getChartPanel().isAddCallClicked()){
        }
    }

    @Override
    public void mouseExited(MouseEvent event){
        if(getChartPanel().isAddCallClicked()){
            // Cleared only in add-call mode, so draw can reopen the popup after the pointer
            // leaves.
            isMouseOnChart = false;
        }
    }

    void setMouseModifier(MouseEvent e){
    }

    @Override
    public void draw(Graphics g){
        super.draw(g);

        // The popup is reopened through the no-argument showPopup, so it appears at its last
        // recorded position.
        if(!isMouseOnChart && getChartPanel().isAddCallClicked()){
            JidePopup regionPopup = getRegion().createRegionPopup(getRegion().getSelectedRegion());
            regionPopup.setOwner(region.getChartPanel());
            regionPopup.showPopup();
        }
    }

    public RegionSelector getRegion(){
        return region;
    }

    public void setRegion(RegionSelector region){
        this.region = region;
    }

    public ChartPanel getChartPanel(){
        return chartPanel;
    }

    /**
     * @param chartPanel
     */
    public void setChartPanel(ChartPanel chartPanel){
        this.chartPanel = chartPanel;
    }

    /**
     * Drag modes chosen by mousePressed; Nothing means the press was outside the region and its
     * margins.
     */
    private enum RectangleRegionAction{
        Moved, ResizeFromMin, ResizeFromMax, Nothing
    }

}

/*
 * Extends the JIDE chart mouse-wheel zoomer for a data chart panel so that zooming, panning,
 * selection and popups all stand down while an add call is active on that panel. Each event
 * handler first checks cdcp.isAddCallClicked() and does nothing if it is set. Otherwise, wheel and
 * release events let the base class change the range, then copy the chart's new range into the
 * current genomic location. A right press selects at the clicked data point and shows the panel's
 * context menu, and a left click selects and may show a popup. Entering and exiting update the
 * cursor, the inside flag and the shared GraphPaneController mouse state.
 */
package com.telvizo.gui.datapanels.listner;

import com.telvizo.genepanel.ui.utils.AgilentSwingUtil;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.event.MouseWheelZoomer;
import com.jidesoft.range.Range;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import savant.controller.GraphPaneController;
import savant.selection.PopupPanel;
import savant.settings.InterfaceSettings;
import savant.util.MiscUtils;

/**
 * @see MouseWheelZoomer
 */
public class MouseWheelZoomerFordataPanel extends MouseWheelZoomer {

	CustomDataChartPanel cdcp;
	private GenomicLocationController glc;
	private Chart chart;
    /**
     * Tracks whether the pointer is over the chart; set true on enter and false on exit.
     */
    private boolean mouseInside = false;
    private boolean isDragging = false;

	public MouseWheelZoomerFordataPanel(Chart chart, boolean zoomAxisX,	boolean zoomAxisY,CustomDataChartPanel cDataChartPanel,GenomicLocationController glc) {
		super(chart, zoomAxisX, zoomAxisY);
		this.cdcp=cDataChartPanel;
		this.glc=glc;
		this.chart=chart;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// While an add call is active, the drawn region must stay put, so wheel zoom is skipped
		// entirely.
		if(!cdcp.isAddCallClicked()){
			super.mouseWheelMoved(event);
			// Runs after the base zoom so the location reflects the chart's new visible range.
			CytoSeqUtil.setLocationFromCurrentRange(chart);
		}
	}
	
	@Override
	public void mouseDragged(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			super.mouseDragged(event);
			// The visible range is truncated to whole positions and compared with the chromosome's
			// maximum stop through isExceedingLimit.
			Range currentRange = chart.getXAxis().getOutputRange();
			String chrName=glc.getChrName();
    		int chrMaxStop=GenomeBuild.getChrMaxStop(chrName);
    		int startPos=(int) currentRange.minimum();
    		int stopPos=(int) currentRange.maximum();
    		boolean isExceedingMin_Or_Max_Limit=CytoSeqUtil.isExceedingLimit(chart, chrName, chrMaxStop, startPos, stopPos);
    		System.out.println("@mouseDragged is exceedingLimit :: "+isExceedingMin_Or_Max_Limit);
		}
	}
	
	@Override
	public void mousePressed(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			super.mousePressed(event);
			if(AgilentSwingUtil.isMouseRightClickButton(event)) {
				// The pixel point is converted to chart data coordinates before selecting, so the
				// selection matches what is under the cursor.
				Point2D p=chart.calculateUserPoint(event.getPoint());
				cdcp.applySelectionForAbstractDataRenderer(p,false);
				cdcp.getRightClickMenu().show(chart, event.getX(), event.getY());
			}
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			super.mouseReleased(event);
    		CytoSeqUtil.setLocationFromCurrentRange(chart);
		}
	}
	
	
	@Override
	public void mouseClicked(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			super.mouseClicked(event);
			if(SwingUtilities.isLeftMouseButton(event)) {
				Point2D p=chart.calculateUserPoint(event.getPoint());
				cdcp.applySelectionForAbstractDataRenderer(p,true);
				/* ----Tooltip -- Pop -- Hack ---*/
				JPanel root = (JPanel) cdcp.getParent();
				// The mouse position is read twice, each offset by the panel's y; a popup shows
				// only when both readings exist, are equal, and popups are not disabled in
				// settings.
				Point mouse=root.getRootPane().getMousePosition(true);
				if(mouse!=null){
					mouse.y+=cdcp.getY();
				}

				Point newMouse=root.getRootPane().getMousePosition(true);
				if(newMouse!=null){
					newMouse.y+=cdcp.getY();
				}

				if(mouse!=null && newMouse!=null && mouse.equals(newMouse) && !InterfaceSettings.arePopupsDisabled()){ 
					cdcp.tryPopup(newMouse);
				}
			}
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			cdcp.resetCursor();
			setMouseInside(true);
			setMouseModifier(event);
			PopupPanel.hidePopup();
		}
	}
	
	@Override
	public void mouseExited(MouseEvent event) {
		if(!cdcp.isAddCallClicked()){
			cdcp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			setMouseModifier(event);
			setMouseInside(false);
	        // -1 and NaN clear the shared mouse position once the pointer leaves the chart.
	        GraphPaneController.getInstance().setMouseXPosition(-1);
	        GraphPaneController.getInstance().setMouseYPosition(Double.NaN, false);
		}
	}
	
    void setMouseModifier(MouseEvent evt) {
		if(!cdcp.isAddCallClicked()){
			GraphPaneController gpc = GraphPaneController.getInstance();
			// On a Mac the Command key stands in for Ctrl.
			boolean ctrlDown = MiscUtils.MAC ? evt.isMetaDown() : evt.isControlDown();
			// Shift counts only without Ctrl, so while dragging the modes exclude each other: Ctrl
			// zooms, Shift selects, and no modifier pans.
			boolean shiftDown = evt.isShiftDown() && !ctrlDown;
			gpc.setZooming(isDragging && ctrlDown);
			gpc.setPanning(isDragging && !ctrlDown && !shiftDown);
			gpc.setSelecting(isDragging && shiftDown);
		}
    }
    
    public boolean isMouseInside() {
        return mouseInside;
    }
    
    public void setMouseInside(boolean mouseInside) {
        this.mouseInside = mouseInside;
    }
}

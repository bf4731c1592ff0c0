/*
 * Starts adding or editing a call on the genome viewer by drawing a resizable region on the
 * aberration or LOH renderer. Both actions first clear any earlier selected region. When
 * checkForCheckOut is set, they also ask for triage-status confirmation and stop if it is refused.
 * Adding places the region over the middle 80% of the current view. Editing places it over the
 * interval being edited and records the original chromosome and bounds. setResizableRegion then
 * disables click-to-zoom, puts the renderer in add mode, detaches older chart listeners, stores
 * the parameter map on the renderer and draws the region. The aberrationAddCall flag, set
 * beforehand, picks the renderer and the map keys.
 */
package com.telvizo.gui.datapanels.listner;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.viewer.IGenomeDisplay;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.DataPanelMenu;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.LOHRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.utils.GenomeTriageUtil;

import java.util.HashMap;

import javax.swing.JMenuItem;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

public class GenomeViewerAddEditCallListener  {

	/**
	 * True targets the first aberration renderer, false the first LOH renderer; both actions and
	 * getParamMap read it.
	 */
	private boolean aberrationAddCall;
	/**
	 * Interval to edit; when it is null, getParamMap falls back to the chosen renderer's own edit
	 * interval.
	 */
	private Interval editCallInterval;
	private IGenomeDisplay iGenomeDisplay;
	private boolean checkForCheckOut;
	/**
	 * Returns the instance of CytoSeqMainPanel 
	 * 
	 * @return CytoSeqMainPanel
	 */
	public CytoSeqMainPanel getCytoSeqMainPanel(){
		return GenomicLocationController.getInstance().getCytoSeqMainPanel();
	}

	@Action
	public Task<?,?> callAddCall(){
		/*----if user already clicked addCall without create the later then here clearing the old one ---*/
		CytoSeqUtil.clearSelectedRegionIfAny(getCytoSeqMainPanel(),true);
		// getSubMenu returns null when no display or triage menu map is set, and those nulls are
		// passed to the confirmation as they are.
		if(isCheckForCheckOut()){
			if(!GenomeTriageUtil.triageStatusValidationConfirmation(getSubMenu(Messages.getMessage(150359)),getSubMenu(Messages.getMessage(150708)), getCytoSeqMainPanel().getJobArguments().getJobID())){
				// Neither action returns a Task; their work is only to set up the region for the
				// user to adjust.
				return null;
			}
		}
		GenomicLocationController glc=GenomicLocationController.getInstance();
		// delta is 10% of the view width, truncated to int; e.g. a view of 1,000–2,000 gives delta
		// 100 and a region of 1,100–1,900.
		int delta=(int) ((glc.getStop()-glc.getStart())*0.10);
		int newStartPosition=glc.getStart()+delta;
		int newStopPosition=glc.getStop()-delta;
		setResizableRegion(getParamMap(false, isAberrationAddCall() ), newStartPosition, newStopPosition);
		return null;
	}

	/**
	 *  call-Edit-call
	 */
	@Action
	public Task<?,?> callEditCall(){
		/*----if user already clicked addCall without create the later then here clearing the old one ---*/
		CytoSeqUtil.clearSelectedRegionIfAny(getCytoSeqMainPanel(),true);
		if(isCheckForCheckOut()){
			if(!GenomeTriageUtil.triageStatusValidationConfirmation(getSubMenu(Messages.getMessage(150359)),getSubMenu(Messages.getMessage(150708)), getCytoSeqMainPanel().getJobArguments().getJobID())){
				return null;
			}
		}
		// The Double casts below rely on the Interval start and stop being Double values, since
		// getParamMap puts them into the map unchanged.
		HashMap<Object, Object> parameterMap = getParamMap(true, isAberrationAddCall());
		String chromo=String.valueOf(parameterMap.get("chr"));
		Double start=(Double) parameterMap.get("start");
		Double stop=(Double) parameterMap.get("stop");
		// The ORIGINAL_* entries keep the bounds before the user resizes the region, while
		// start/stop may later be overwritten.
		parameterMap.put("ORIGINAL_CHR",chromo);
		parameterMap.put("ORIGINAL_START",start);
		parameterMap.put("ORIGINAL_STOP",stop);
		// intValue truncates any fractional bound toward zero before drawing.
		setResizableRegion(parameterMap, start.intValue(), stop.intValue());
		return null;
	}
	/**
	 * @param paramsMap
	 * @param extremeLeft
	 * @param extremeRight
	 */
	private void setResizableRegion(HashMap<Object, Object> paramsMap, int extremeLeft, int extremeRight) {
		// Click-to-zoom is unselected and disabled so that clicks on the chart act on the region
		// instead of zooming the view.
		if (DataPanelMenu.menuButtons.get(Messages.getMessage(BPMessageKeys.ZOOM_WITH_MOUSE_CLICK)).isSelected()){
			DataPanelMenu.menuButtons.get(Messages.getMessage(BPMessageKeys.ZOOM_WITH_MOUSE_CLICK)).setSelected(false);
		}
		DataPanelMenu.menuButtons.get(Messages.getMessage(BPMessageKeys.ZOOM_WITH_MOUSE_CLICK)).setEnabled(false);
		AbstractDataRenderer renderer=getRenderer(isAberrationAddCall());
		renderer.setAdd(true);
		CytoSeqUtil.deActivateOldChartPanelListeners(getCytoSeqMainPanel());
		
		/*-------LOH region marks the call type ----*/
		if (renderer instanceof LOHRenderer){
			paramsMap.put("callType", "LOH");
		} 
		// The map is stored before drawing; the add-call link later reads the renderer's map,
		// writes start/stop into it and hands it to the dialog.
		renderer.setDataMapForAddCall(paramsMap);
		renderer.drawRegion(extremeLeft, extremeRight);
	}
	/**
	 * It returns the AbstractDataRenderer - current Active Render either AberrationRender or LOHRender
	 * @param isAberrationRender - true (if AberrationRender)
	 * 							   false (if LohRenderer)
	 * @return AberrationRender(if isAberrationRender set as true)/ LOHRender(isAberrationRender==false)
	 */
	private AbstractDataRenderer getRenderer(Boolean isAberrationRender){
		// Only the first renderer of the chosen kind is used.
		AbstractDataRenderer renderer=null;
		if (isAberrationRender) {
			renderer=getCytoSeqMainPanel().getAberrationRenderer().get(0);
		}else
		{
			renderer=getCytoSeqMainPanel().getLOHRenderer().get(0);
		}
		return renderer;
	}/*---------------------------------------------------------*/
	
	/**
	 * It valiates the caseType  ANALYSIS_TYPE.
	 * @return
	 */
	private  boolean isAIO() {
		// The constant is on the left, so a null analysis type yields false instead of throwing.
		if(AnalysisType.AIO.equals(getCytoSeqMainPanel().getJobArguments().getAnalysisType())){
			return true;
		}
		return false;
	}

	/**
	 * Builds the parameter map for the add/edit call dialog.
	 * @param isEdit
	 * @param isAberrationAddCall
	 * @return
	 */
	private HashMap<Object, Object> getParamMap(boolean isEdit, boolean isAberrationAddCall){
		// A new map for each call keeps keys from an earlier add or edit out of this one.
		HashMap<Object, Object> paramMap=new HashMap<Object, Object>();
		paramMap.put("jobArguements", getCytoSeqMainPanel().getJobArguments());
		paramMap.put("tableModel", getCytoSeqMainPanel().getCurrentTableModel());
		paramMap.put("table", getCytoSeqMainPanel().getCurrentTable());
		paramMap.put("cytoSeqMainPanel", getCytoSeqMainPanel());
		
		// IS_AIO is only ever put as TRUE; when the key is absent, the job is not AIO.
		if(isAIO()){
			paramMap.put("IS_AIO", Boolean.TRUE);
		}
		if (isEdit) {
			paramMap.put("type", "Edit");
			Interval interval=null;
			if (!isAberrationAddCall) {
				paramMap.put("callType", "LOH");
				// An interval set on this listener takes precedence over the renderer's own.
				interval=getEditCallInterval();
				if(interval==null){
					LOHRenderer lr = getCytoSeqMainPanel().getLOHRenderer().get(0);
					interval=lr.getEditCallInterval();
				}
				paramMap.put("EDIT_CALL_FROM","LOH");
			}else{
				interval=getEditCallInterval();
				if(interval==null){
					AberrationDataRenderer aberrationRenderer = getCytoSeqMainPanel().getAberrationRenderer().get(0);
					interval=aberrationRenderer.getEditCallInterval();
				}
				paramMap.put("EDIT_CALL_FROM","Aberration");
				// INTERVAL_TYPE is only sent for aberration edits.
				paramMap.put("INTERVAL_TYPE",interval.getType());
			}
			// An edit needs an interval from one of the two sources, since it is dereferenced here
			// without a check.
			paramMap.put("chr", interval.getChr());
			paramMap.put("start",interval.getStart());
			paramMap.put("stop",interval.getStop());
			paramMap.put("copynumner",interval.getCopyNumber());
		}else{
			// For an add, only the chromosome is set here, from the first element of the current
			// location; start and stop come from the drawn region.
			paramMap.put("chr", GenomicLocationController.getInstance().getCurrentLocation()[0]);
		}
		return paramMap;
	}//---end of getParamMap ----	
	
	public boolean isAberrationAddCall() {
		return aberrationAddCall;
	}

	public void setAberrationAddCall(boolean aberrationAddCall) {
		this.aberrationAddCall = aberrationAddCall;
	}

	public void setEditCallInterval(Interval editCallInterval) {
		this.editCallInterval = editCallInterval;
	}

	public Interval getEditCallInterval() {
		return editCallInterval;
	}
	
	public void setIGenomeDisplay(IGenomeDisplay iGenomeDisplay){
		this.iGenomeDisplay=iGenomeDisplay;
	}
	
	public IGenomeDisplay getIGenomeDisplay(){
		return iGenomeDisplay;
	}
	
	/**
	 * Looks up the triage menu item with the given caption.
	 * @param caption
	 * @return
	 */
	public JMenuItem getSubMenu(String caption){
		try {
			// Returns null when the display or its triage menu map is missing; any exception is
			// printed and also yields null.
			if(getIGenomeDisplay()!=null && getIGenomeDisplay().getTriageMenuMap()!=null){
				return GenomeTriageUtil.getMenuItem(getIGenomeDisplay().getTriageMenuMap(),caption);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	} //---end of getSubMenu method ---- 
	
	public boolean isCheckForCheckOut() {
		return checkForCheckOut;
	}

	public void setCheckForCheckOut(boolean checkForCheckOut) {
		this.checkForCheckOut = checkForCheckOut;
	}
	
}//---end of GenomeViewerAddEditCallListener - Class---

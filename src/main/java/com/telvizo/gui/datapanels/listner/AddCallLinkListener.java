/*
 * Builds a link-styled button that opens the add-call dialog through the command framework, using
 * the renderer's add-call data map. When the action fires, the bounds of the renderer's selected
 * region are written into that map as whole-number strings. The "addCallDialog" command task is
 * then fetched with the map and given a post-command action. If that action finds the dialog was
 * cancelled, it clears the selected region on the main panel stored in the same map.
 * setAddCallAction must run first, since it is what binds the action to the button.
 */
package com.telvizo.gui.datapanels.listner;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/* This Class handles the openAddCall request for both/individual LOH & Aberration Render */
public class AddCallLinkListener {

	/**
	 * Created once with the listener and only configured by setAddCallAction, so callers can place
	 * it before its action is bound.
	 */
	private JButton addCallLinkButton=new JButton();
	AbstractDataRenderer renderer=null;

	public AddCallLinkListener(AbstractDataRenderer renderer){
		this.renderer=renderer;
	}

	public JButton getAddCallLinkButton(){ return  addCallLinkButton; }
	
	/*----Add LINK -- Add Call--------*/
	public void setAddCallAction(String linkName) {
		// The application context builds this map from this object's @Action methods, so the key
		// "addCallAction" resolves to the method below.
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		addCallLinkButton.setAction(actionMap.get("addCallAction"));
		// A one-pixel bottom border, blue text, no fill and a hand cursor make the button look
		// like an underlined hyperlink.
		addCallLinkButton.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.blue));
		addCallLinkButton.setForeground(Color.blue);        		
		addCallLinkButton.setFocusPainted(false);
		addCallLinkButton.setRequestFocusEnabled(false);
		addCallLinkButton.setContentAreaFilled(false);
		addCallLinkButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		addCallLinkButton.setText(linkName);
	}//---end of setAddCallAction ---

	@Action
	public Task<?, ?> addCallAction() {
		CommandManager cmdManager = MostUsedBeans.getCommandManager();
		SCRectangularRegionMarker selectedRegionMarker=renderer.getRegionSelector().getSelectedRegion();
		if(selectedRegionMarker!=null){
			// "%.0f" drops the decimals with rounding, e.g. a minimum of 1234.6 becomes "1235";
			// with no selected region, any start/stop already in the map stay as they were.
			renderer.getDataMapForAddCall().put("start",String.format("%.0f", selectedRegionMarker.getXInterval().getMin()));
			renderer.getDataMapForAddCall().put("stop",String.format("%.0f", selectedRegionMarker.getXInterval().getMax()));
		}
		// The task gets the renderer's own map, so the dialog sees the start/stop just written
		// along with the entries put there when the map was built.
		CommandTask cmdTask = cmdManager.getCommandTask("addCallDialog",renderer.getDataMapForAddCall());
		setPostAction(cmdTask);
		return cmdTask;
	}//---end of addCallAction - Action ---

	
	/*------post mehtod call -  conjuntion with addCallAction()---*/	
	private void setPostAction(final CommandTask task){
		task.setPostCommandAction(new PostCommandAction(){
			@Override
			public boolean execute() {
				CommandContext cmdContext = task.getCommandContext();
				// String.valueOf turns a missing key into "null", which Boolean.valueOf reads as
				// false, so only a stored value whose text is "true" in any case counts.
				Boolean isCancelAddCall =Boolean.valueOf(String.valueOf(cmdContext.get("isCancelAddCall")));
				Boolean isBackAddCall =Boolean.valueOf(String.valueOf(cmdContext.get("isBackAddCall")));
				if(isCancelAddCall!=null && isCancelAddCall.booleanValue()==Boolean.TRUE){
					// The main panel was put into this map under "cytoSeqMainPanel" when the
					// add/edit parameter map was built.
					CytoSeqMainPanel cytoMainPanel=(CytoSeqMainPanel)renderer.getDataMapForAddCall().get("cytoSeqMainPanel");
					CytoSeqUtil.clearSelectedRegionIfAny(cytoMainPanel,true);
				}else if (isBackAddCall!=null && isBackAddCall.booleanValue()==Boolean.TRUE) {
					Double newStart= Double.valueOf(String.valueOf(cmdContext.get("start")));
					Double newEnd	= Double.valueOf(String.valueOf(cmdContext.get("stop")));
				}
				return true;
			}
		});
	}//---end of setPostAction -------	
}//--end of AddCallLinkListener.java-----

/*
 * Saves the location of a resized track frame, or of a dockable frame that is docked rather than
 * floating, through CytoSeqUtil. For a SureCallDockableFrame it then calls fireDataUpdated on each
 * CustomDataChartPanel in its panel list. Any exception raised while notifying the panels is
 * printed and does not stop the event.
 */
package com.telvizo.gui.components;

import com.telvizo.gui.components.graphicComponents.SureCallDockableFrame;
import com.telvizo.gui.datapanels.CustomDataChartPanel;
import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.docking.DockableFrame;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

public class SureCallComponentListener extends ComponentAdapter {
	public void componentResized(ComponentEvent e) {
		Component comp = e.getComponent(); 
		// TrackFrame is tested before DockableFrame, so a TrackFrame saves its location even when
		// floating and never reaches the panel notification below.
		if(comp instanceof TrackFrame) {
			CytoSeqUtil.saveFrameLocationDetails((TrackFrame)comp);
		} else if(comp instanceof DockableFrame) {
			DockableFrame df = (DockableFrame) comp; 
			if(checkForDockState(df)) {
				CytoSeqUtil.saveFrameLocationDetails(df);
			}
			try {
				if(comp instanceof SureCallDockableFrame) {
					List<Component> panels = ((SureCallDockableFrame)comp).getPanels();
					if(panels!=null && panels.size()>0) {
						for(Component component:panels) {
							if(component instanceof CustomDataChartPanel) {
								((CustomDataChartPanel)component).fireDataUpdated();
							}
						}
					}
				}
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * True only when the frame is not floating; floating frames keep their saved location
	 * unchanged.
	 */
	private boolean checkForDockState(DockableFrame df) {
		return ( df.isFloated()==false);
	}
}

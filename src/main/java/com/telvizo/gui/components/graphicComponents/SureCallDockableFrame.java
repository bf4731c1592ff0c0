/*
 * A JIDE dockable frame whose constructors each register the resize listener, apply saved user
 * settings from the CytoSeqUtil map and add the single content panel if one is set. Content is
 * either one component or a list. Setting the list also makes its first element the single panel,
 * and addContentPanels replaces that panel with a vertical stack of the list's chart panels.
 * Helpers set the docking context's initial index, mode and side.
 */
package com.telvizo.gui.components.graphicComponents;

import com.telvizo.gui.components.SureCallComponentListener;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SureCallDockableFrame extends DockableFrame {
       private static final long serialVersionUID = 1L;
       
	   private Component panel;
	   private List<Component> panels;
       private String icon;
        
       public SureCallDockableFrame() {
             super();
             init();
       } 
       public SureCallDockableFrame(String title) {
             super(title);
             init();
       }
       public SureCallDockableFrame(Icon icon) {
             super(icon);
             init();
       }
       public SureCallDockableFrame(String title, Icon icon) {
             super(title, icon);
             init();
       }
 
       
       private void init() {
             addComponentListener(new SureCallComponentListener());
             CytoSeqUtil.setFrameUserSettingsFromMap(this);
             // This runs inside the constructor, before setPanel can have been called, so getPanel
             // is still null here unless a subclass overrides it.
             addContentPanel();
       }

   	private void addContentPanel() {
		if(getPanel()!=null) {
			getContentPane().add(getPanel());
		}
	}

       public void setContextInitIndex(int initIndex) {
    	   this.getContext().setInitIndex(initIndex);
       }
       public int getContextInitIndex() {
       	  return this.getContext().getInitIndex();
       }

	public void setPanel(Component panel) {
	       this.panel = panel;
	}

	public Component getPanel() {
	       return panel;
	}
	public void setDockableFrameListener(DockableFrameListener sureCallDockableFrameListener) {
	       this.addDockableFrameListener(sureCallDockableFrameListener);
	}
	public void setIcon(String icon) {
	    this.icon = icon;
	    // The string is resolved to an image through CytoSeqUtil, and the result becomes the frame
	    // icon.
	    super.setFrameIcon(CytoSeqUtil.getImageIcon(this.icon));
	}

	public void setDockedState() {
		this.getContext().setInitMode(4);
		this.getContext().setInitSide(1);
	}
	public void setAutoHideState() {
		this.getContext().setInitMode(3);
		this.getContext().setInitSide(1);
	}
	/**
	 * Does nothing when no list is set. Otherwise it takes the single panel out of the content
	 * pane and adds one GridBag panel that holds each ChartPanel in its own full-weight row.
	 */
	public void addContentPanels() {
		if(getPanels()!=null) {
			if(getPanel()!=null) {
				getContentPane().remove(getPanel());
			}
			JPanel jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			
			int x = 0;
			int y = 0;
			int w = 1;
			int h = 1;
			double weightx = 1.0; 
			double weighty = 1.0;
			int anchor = GridBagConstraints.NORTH;
			int fill = GridBagConstraints.BOTH;
			Insets insets = new Insets(0,0,0,0) ;
			int ipadx = 0;
			int ipady = 0;
			for(int i=0; i<getPanels().size(); i++) {
				Component component = getPanels().get(i);
				// Null entries and entries that are not ChartPanel are skipped without leaving
				// gaps, because y only advances when a component is added. For example, the list
				// [chart, label, chart] fills rows 0 and 1.
				if(component!=null && component instanceof ChartPanel) {
					jPanel.add(component, new GridBagConstraints(x, y++, w, h, weightx, weighty, anchor, fill, insets, ipadx, ipady));
				}
			}
			getContentPane().add(jPanel);
		}
	}
	public List<Component> getPanels() {
		return panels;
	}
	
	public void setPanels(List<Component> panels) {
		this.panels = panels;
		try {
			// An empty list throws IndexOutOfBoundsException and a null list throws
			// NullPointerException. Both are printed, the list field is still assigned, and panel
			// keeps its old value.
			setPanel(panels.get(0));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}

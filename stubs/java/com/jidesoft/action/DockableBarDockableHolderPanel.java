/* Stand-in for JIDE Action Framework (com.jidesoft.action), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.action;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.jidesoft.docking.DockingManager;

/**
 * A panel whose DockingManager shows the auto-hide strip at the top and the docked frames below it.
 */
public class DockableBarDockableHolderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final DockingManager dockingManager;

	/** Creates the panel and its DockingManager. */
	public DockableBarDockableHolderPanel() {
		super(new BorderLayout());
		dockingManager = new DockingManager(this);
	}

	/** Returns the manager of the frames shown in this panel. */
	public DockingManager getDockingManager() {
		return dockingManager;
	}
}

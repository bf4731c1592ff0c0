/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

import javax.swing.JPanel;

/**
 * The DockingManager's workspace area, which the stand-in never shows.
 */
public class Workspace extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Whether frames may dock into the workspace; the stand-in never docks them there. */
	public void setAcceptDockableFrame(boolean accept) {
	}
}

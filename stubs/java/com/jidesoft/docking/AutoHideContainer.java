/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The strip along one side of the holder panel; the NORTH one also takes panels the project puts there.
 */
public class AutoHideContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Creates an empty strip, of no height while empty. */
	public AutoHideContainer() {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0));
	}
}

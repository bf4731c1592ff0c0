/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

/**
 * Changes a frame's title-bar menu before it shows; an emptied menu does not show.
 */
public interface PopupMenuCustomizer {
	/** Called with the menu about to show for a frame. */
	void customizePopupMenu(JPopupMenu popup, DockingManager manager, DockableFrame frame, boolean onDockableBarButton);
}

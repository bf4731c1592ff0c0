/* Stand-in for JIDE Docking (com.jidesoft.docking.event), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Receives the state changes of dockable frames.
 */
public interface DockableFrameListener extends EventListener {
	/** A frame was added to a manager. */
	void dockableFrameAdded(DockableFrameEvent e);

	/** A frame was removed from a manager. */
	void dockableFrameRemoved(DockableFrameEvent e);

	/** A frame was shown. */
	void dockableFrameShown(DockableFrameEvent e);

	/** A frame was hidden. */
	void dockableFrameHidden(DockableFrameEvent e);

	/** A frame became docked. */
	void dockableFrameDocked(DockableFrameEvent e);

	/** A frame became floating. */
	void dockableFrameFloating(DockableFrameEvent e);

	/** A frame became auto-hidden. */
	void dockableFrameAutohidden(DockableFrameEvent e);

	/** An auto-hidden frame slid out. */
	void dockableFrameAutohideShowing(DockableFrameEvent e);

	/** A frame became the active one. */
	void dockableFrameActivated(DockableFrameEvent e);

	/** A frame stopped being the active one. */
	void dockableFrameDeactivated(DockableFrameEvent e);

	/** A frame was tab-shown. */
	void dockableFrameTabShown(DockableFrameEvent e);

	/** A frame was tab-hidden. */
	void dockableFrameTabHidden(DockableFrameEvent e);

	/** A frame was maximized. */
	void dockableFrameMaximized(DockableFrameEvent e);

	/** A frame was restored. */
	void dockableFrameRestored(DockableFrameEvent e);

	/** A frame was transferred to another manager. */
	void dockableFrameTransferred(DockableFrameEvent e);

	/** A frame was moved. */
	void dockableFrameMoved(DockableFrameEvent e);
}

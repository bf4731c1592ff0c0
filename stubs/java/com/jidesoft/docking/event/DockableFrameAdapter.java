/* Stand-in for JIDE Docking (com.jidesoft.docking.event), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking.event;

/**
 * A DockableFrameListener whose methods do nothing, to override the ones needed.
 */
public class DockableFrameAdapter implements DockableFrameListener {
	@Override
	public void dockableFrameAdded(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameRemoved(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameShown(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameHidden(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameDocked(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameFloating(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameAutohidden(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameActivated(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameDeactivated(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameTabShown(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameTabHidden(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameMaximized(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameRestored(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameTransferred(DockableFrameEvent e) {
	}

	@Override
	public void dockableFrameMoved(DockableFrameEvent e) {
	}
}

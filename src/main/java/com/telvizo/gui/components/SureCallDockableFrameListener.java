/*
 * Keeps each TrackFrame's active flag and title bar in step with docking focus. Activation marks
 * the frame active and shows its title bar. Deactivation clears the flag and hides the title bar
 * unless the static header setting in TrackPaneMenu asks for headers. Frames of other types, and
 * every other dockable-frame event, get no handling.
 */
package com.telvizo.gui.components;

import com.telvizo.gui.tracks.TrackFrame;
import com.telvizo.gui.tracks.TrackPaneMenu;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

public class SureCallDockableFrameListener implements DockableFrameListener {

	@Override
	public void dockableFrameActivated(DockableFrameEvent e) {
		DockableFrame dockableFrame = e.getDockableFrame();
		if(dockableFrame instanceof TrackFrame) {
			((TrackFrame)dockableFrame).setActiveFrame(true);
			((TrackFrame)dockableFrame).setShowTitleBar(true);
		}
	}

	/**
	 * This and the remaining callbacks are required by DockableFrameListener and have empty
	 * bodies.
	 */
	@Override
	public void dockableFrameAdded(DockableFrameEvent e) {

	}

	@Override
	public void dockableFrameAutohidden(DockableFrameEvent e) {

	}

	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent e) {

	}

	@Override
	public void dockableFrameDeactivated(DockableFrameEvent e) {
		DockableFrame dockableFrame = e.getDockableFrame();
		if(dockableFrame instanceof TrackFrame) {
			((TrackFrame)dockableFrame).setActiveFrame(false);
			// value_showHeaders is static, so one setting covers all track frames. When it is
			// false, only the focused frame shows a title bar, and the visible header follows
			// focus from frame to frame.
			if(TrackPaneMenu.value_showHeaders==false) {
				((TrackFrame)dockableFrame).setShowTitleBar(false);
			}
		}
	}

	@Override
 	public void dockableFrameDocked(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameFloating(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameHidden(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameMaximized(DockableFrameEvent e) {
 	
 	}

 	@Override  
 	public void dockableFrameMoved(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameRemoved(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameRestored(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameShown(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameTabHidden(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameTabShown(DockableFrameEvent e) {
 	
 	}

 	@Override
 	public void dockableFrameTransferred(DockableFrameEvent e) {
 	
 	}
}

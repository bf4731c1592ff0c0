/* Stand-in for JIDE Docking (com.jidesoft.docking.event), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking.event;

import java.util.EventObject;

import com.jidesoft.docking.DockableFrame;

/**
 * An event about a change of a dockable frame's state (shown, docked, activated...).
 */
public class DockableFrameEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Event ids, one per listener method. */
	public static final int ADDED = 1, REMOVED = 2, SHOWN = 3, HIDDEN = 4, DOCKED = 5, AUTOHIDDEN = 6,
			AUTOHIDE_SHOWING = 7, ACTIVATED = 8, DEACTIVATED = 9;

	private final int id;

	/** Creates an event of the given id about a frame. */
	public DockableFrameEvent(DockableFrame source, int id) {
		super(source);
		this.id = id;
	}

	/** Returns the frame the event is about. */
	public DockableFrame getDockableFrame() {
		return (DockableFrame) getSource();
	}

	/** Returns the event id. */
	public int getID() {
		return id;
	}
}

/* Stand-in for JIDE Docking (com.jidesoft.docking), which no registry serves: a small plain-Swing
 * replacement written from the project's calls. */
package com.jidesoft.docking;

/**
 * Where a frame goes when added to a DockingManager: its index in the docked stack and its mode.
 */
public class DockContext {
	/** Init mode: hidden, shown as a tab in an auto-hide strip. */
	public static final int STATE_AUTOHIDE = 3;
	/** Init mode: docked in the vertical stack. */
	public static final int STATE_DOCKED = 4;

	private int initIndex;
	private int initMode = STATE_DOCKED;

	/** Returns the frame's position in the docked stack. */
	public int getInitIndex() {
		return initIndex;
	}

	/** Sets the frame's position in the docked stack. */
	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
	}

	/** Returns the mode the frame takes when added (3 auto-hidden, else docked). */
	public int getInitMode() {
		return initMode;
	}

	/** Sets the mode the frame takes when added (3 auto-hidden, 4 docked). */
	public void setInitMode(int initMode) {
		this.initMode = initMode;
	}

	/** Sets the side (a SwingConstants value) the frame auto-hides to; the stand-in auto-hides every frame to the top strip. */
	public void setInitSide(int initSide) {
	}
}

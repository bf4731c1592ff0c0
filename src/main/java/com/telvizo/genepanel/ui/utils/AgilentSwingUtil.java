package com.telvizo.genepanel.ui.utils;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse helpers of the views.
 */
public class AgilentSwingUtil {

	/**
	 * @return true when the event comes from the right button, also while it is held during a drag or a wheel turn
	 */
	public static boolean isMouseRightClickButton(MouseEvent e) {
		// isPopupTrigger covers platforms whose popup gesture is not a right click. The mask test
		// catches the right button held during a drag or wheel event.
		return SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()
				|| (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0;
	}
}

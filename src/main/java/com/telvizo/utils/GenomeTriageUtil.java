package com.telvizo.utils;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.util.CytoSeqUtil;

import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Triage helpers of the genome browser: the add/edit-call flag, the triage menu look-up and the check-out
 * confirmation before a call is added or edited.
 */
public class GenomeTriageUtil {

	/**
	 * A single flag shared by the whole program.
	 */
	private static boolean addEditCall;

	/**
	 * True while an add/edit-call region is being edited.
	 */
	public static boolean isAddEditCalled() {
		return addEditCall;
	}

	/**
	 * Sets whether an add/edit-call region is being edited.
	 */
	public static void setAddEditCall(boolean addEditCall) {
		GenomeTriageUtil.addEditCall = addEditCall;
	}

	/**
	 * The triage menu item with the caption, or null.
	 */
	public static JMenuItem getMenuItem(HashMap<String, List<JMenuItem>> triageMenuMap, String caption) {
		for (List<JMenuItem> items : triageMenuMap.values()) {
			for (JMenuItem item : items) {
				// Null items are skipped. If two items share a caption, the one found first in the
				// HashMap's unspecified order is returned.
				if (item != null && caption.equals(item.getText())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the job may be changed before a call is added or edited: a reviewed job may not; a job not checked
	 * out (its check-out item enabled) is checked out when the user agrees.
	 * 
	 * @param checkOutItem
	 *            - the triage menu's "Check Out" item, or null when the host has none
	 * @param checkInItem
	 *            - the triage menu's "Check In" item, or null
	 * @param jobId
	 *            - the job's id
	 * @return true to go on with the call
	 */
	public static boolean triageStatusValidationConfirmation(JMenuItem checkOutItem, JMenuItem checkInItem, String jobId) {
		// With a null job id the reviewed check is skipped.
		if (jobId != null && "Reviewed".equals(CytoSeqUtil.getJobStatusFromDB(jobId))) {
			JOptionPane.showMessageDialog(MainApp.triageFrame, Messages.getMessage(300201), Messages.getMessage(150487),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// There is no need to ask when there is no check-out item, when check-out is disabled, or
		// when check-in is enabled; the call goes ahead.
		if (checkOutItem == null || !checkOutItem.isEnabled() || (checkInItem != null && checkInItem.isEnabled())) {
			return true;
		}
		if (JOptionPane.showConfirmDialog(MainApp.triageFrame, Messages.getMessage(300200), Messages.getMessage(150487),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}
		// doClick runs the item's own check-out action, just as a user click would.
		checkOutItem.doClick();
		return true;
	}
}

package com.telvizo.genepanel.ui.dialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * File chooser that opens in the folder last used with the same key (e.g. the class name of the caller).
 */
public class GPRFileChooserDialog extends JFileChooser {

	private static final long serialVersionUID = 1L;
	/**
	 * Static and in memory only: the folders are shared by all choosers of the run and forgotten
	 * at exit.
	 */
	private static final Map<String, File> lastFolders = new HashMap<String, File>();

	private final String key;

	/**
	 * Creates a chooser opening in the folder last approved under this key.
	 */
	public GPRFileChooserDialog(String key) {
		// An unknown key gives null, which JFileChooser takes as the user's default folder.
		super(lastFolders.get(key));
		this.key = key;
	}

	/** Remembers the current folder for the key, then approves. */
	@Override
	public void approveSelection() {
		// Only approval records the folder; cancelling leaves the last one.
		lastFolders.put(key, getCurrentDirectory());
		super.approveSelection();
	}
}

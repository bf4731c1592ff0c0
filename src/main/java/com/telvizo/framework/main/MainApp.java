package com.telvizo.framework.main;

import com.telvizo.gui.LiteCytoSeqTriageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The CytoSeq application: opens the triage view of one job folder in its main frame, restores the
 * user's saved settings at start and saves the genome browser's settings at exit.
 */
public class MainApp extends SingleFrameApplication {

	/**
	 * Key of the genome browser's settings in the user settings
	 */
	public static final String GENOME_BROWSER_USER_SETTINGS = "GENOME_BROWSER_USER_SETTINGS";

	/**
	 * Main window of the application, owner of the browser's dialogs
	 */
	public static JFrame triageFrame;

	/**
	 * The user's settings, loaded once from the settings file
	 */
	private static Map<String, Object> triageUserSetting;

	/**
	 * Used when no argument is given. A relative path resolves against the working folder.
	 */
	private String jobFolder = "stubs/sample-job";
	private LiteCytoSeqTriageView triageView;

	/**
	 * Starts the application on the job folder given as first argument.
	 * 
	 * @param args
	 *            - job folder (default stubs/sample-job)
	 */
	public static void main(String[] args) {
		// A GENOME_BUILD given on the command line is kept; hg38 is only the default.
		if (System.getProperty("GENOME_BUILD") == null) {
			System.setProperty("GENOME_BUILD", "hg38");
		}
		Application.launch(MainApp.class, args);
	}

	@Override
	protected void initialize(String[] args) {
		if (args.length > 0) {
			jobFolder = args[0];
		}
	}

	@Override
	protected void startup() {
		triageFrame = getMainFrame();
		// E.g. "stubs/sample-job" gives the title "CytoSeq - sample-job".
		triageFrame.setTitle("CytoSeq - " + new File(jobFolder).getAbsoluteFile().getName());
		triageView = new LiteCytoSeqTriageView(jobFolder);
		show(triageView);
		triageFrame.setSize(1400, 900);
		// Runs once the view has been shown in the frame.
		triageView.showFirstCall();
	}

	@Override
	protected void shutdown() {
		// Null when startup did not get as far as creating the view; then the settings file is
		// left as it was.
		if (triageView != null) {
			// Only the browser's entry is replaced; the other saved settings are written back as
			// they were read.
			getTriageUserSetting().put(GENOME_BROWSER_USER_SETTINGS, triageView.getBrowser().getUserSettingsMap());
			saveTriageUserSetting();
		}
		super.shutdown();
	}

	/**
	 * File the user's settings are kept in
	 */
	public static File getUserSettingFile() {
		return new File(System.getProperty("user.home"), ".cytoseq/userSettings.ser");
	}

	/**
	 * The user's settings, read from the settings file on first use.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> getTriageUserSetting() {
		// Read once per run. A missing or unreadable file gives an empty map, and the next save
		// replaces that file.
		if (triageUserSetting == null) {
			triageUserSetting = new HashMap<String, Object>();
			File file = getUserSettingFile();
			if (file.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					// Filling the new map, not assigning the read one, leaves a usable map when
					// reading fails part way.
					triageUserSetting.putAll((Map<String, Object>) in.readObject());
				} catch (IOException | ClassNotFoundException e) {
					System.err.println("Could not read the user settings: " + e);
				}
			}
		}
		return triageUserSetting;
	}

	/**
	 * Writes the user's settings to the settings file.
	 */
	public static void saveTriageUserSetting() {
		File file = getUserSettingFile();
		// The .cytoseq folder may not exist before the first save.
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// Every value must be serializable; otherwise the write fails with an IOException that
			// is only printed.
			out.writeObject(new HashMap<String, Object>(getTriageUserSetting()));
		} catch (IOException e) {
			System.err.println("Could not save the user settings: " + e);
		}
	}
}

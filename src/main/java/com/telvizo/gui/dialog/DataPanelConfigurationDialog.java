/*
 * Modal dialog that hosts three settings tabs, general, colour and track, and applies or resets
 * them together. init creates each panel and calls its init before asking for its component.
 * refreshAll then loads the current values and, when popup is true, shows the dialog. OK and Apply
 * both run applySettings, which saves colour preferences first, then applies general, colour and
 * track settings, and finally refreshes the main panel's docking manager; Cancel only disposes.
 */
package com.telvizo.gui.dialog;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.util.BPMessageKeys;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class DataPanelConfigurationDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static final int DLG_HEIGHT = 600;
	private static final int DLG_WIDTH = 500;

	private CytoSeqMainPanel mainPanel;

	private JTabbedPane settingTabPane;

	private JButton okButton;
	private JButton cancelButton;
	private JButton applyButton;

	private TrackSettingPanel trackSettingPanel;
	private ColorSettingPanel colorSettingPanel;
	private GeneralSettingPanel generalSettingPanel;

	

	private JButton resetAllButton;


	public DataPanelConfigurationDialog(String title, CytoSeqMainPanel mainPanel) {

		// The dialog is owned by the application's triage frame and is modal, so setVisible(true)
		// blocks the caller until the dialog is hidden or disposed.
		super(MainApp.triageFrame, title, true);

		this.mainPanel = mainPanel;		
		setLayout(new GridBagLayout());
		setSize(DLG_WIDTH, DLG_HEIGHT);
		setLocationRelativeTo(null);
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Must be called once after construction, because the tabs and buttons are added here and not
	 * in the constructor.
	 */
	public void init(boolean popup) {
		this.trackSettingPanel = new TrackSettingPanel(mainPanel);
		this.colorSettingPanel = new ColorSettingPanel(mainPanel);
		this.generalSettingPanel = new GeneralSettingPanel(mainPanel);

		generalSettingPanel.init();
		colorSettingPanel.init();
		trackSettingPanel.init();

		settingTabPane = new JTabbedPane();		

		settingTabPane.addTab(Messages.getMessage(BPMessageKeys.GENERAL), generalSettingPanel.getGeneralSettingPanel());

		settingTabPane.addTab(Messages.getMessage(BPMessageKeys.COLOR_SETTING), colorSettingPanel.getColorConfigPanel());

		settingTabPane.addTab(Messages.getMessage(BPMessageKeys.TRACK), trackSettingPanel.getTrackPanel());


		this.add(settingTabPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.add(getButtonPanel(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));		

		refreshAll(popup);


	}

	/**
	 * The Boolean is unboxed in the if, so a null argument throws NullPointerException. With popup
	 * true this runs last because the modal setVisible blocks until the dialog closes.
	 */
	public void refreshAll(Boolean popup) {
		generalSettingPanel.refresh();
		colorSettingPanel.refresh();
		trackSettingPanel.refresh();	
		if(popup)
		{
			setVisible(true);
		}
	}

	/**
	 * Only resets the values shown in the panels; renderers and preferences change only when OK or
	 * Apply runs applySettings.
	 */
	public void resetAll() {
		generalSettingPanel.reset();
		colorSettingPanel.reset();
		trackSettingPanel.reset();		

	}

	public void applySettings() {
		colorSettingPanel.updatePreferences(); // the genome view reloads in applyGeneralSettings: give it the new colours
		generalSettingPanel.applyGeneralSettings();
		generalSettingPanel.updatePreferences();
		
		// Styles and layout mode are read after applyGeneralSettings and before the colours are
		// applied, because changeRenderingColor uses them to choose paints and the split or
		// overlaid layout.
		String aberrationStyle = generalSettingPanel.getSelectedAberrationStyle();
		String lohRenderingStyle = generalSettingPanel.getSelectedLOHStyle();
		boolean isOverlaid = generalSettingPanel.isOverlaidStyleSelected();

		colorSettingPanel.applyColorSettings(aberrationStyle, lohRenderingStyle, isOverlaid);
		// Track failures are caught and printed so the docking manager refresh below still runs.
		try {
			trackSettingPanel.applyTrackSettings();
			trackSettingPanel.updatePreferences();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mainPanel.refreshDockingManager();
	}


	private JPanel getButtonPanel() {

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		resetAllButton = new JButton(Messages.getMessage(BPMessageKeys.RESET_ALL));
		resetAllButton.setPreferredSize(new Dimension(80, 30));
		resetAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("Reset........");
				resetAll();
			}
		});
		buttonPanel.add(resetAllButton,new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		okButton = new JButton(Messages.getMessage(BPMessageKeys.OK));
		okButton.setPreferredSize(new Dimension(80, 30));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Settings are applied before disposing so they take effect even though the dialog
				// then closes.
				applySettings();
				DataPanelConfigurationDialog.this.dispose();
			}
		});
		buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		cancelButton = new JButton(Messages.getMessage(BPMessageKeys.CANCEL_TEXT));
		cancelButton.setPreferredSize(new Dimension(80, 30));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without applying; any values edited or reset in the panels are dropped
				// with the dialog.
				DataPanelConfigurationDialog.this.dispose();
			}
		});
		buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		applyButton = new JButton(Messages.getMessage(BPMessageKeys.APPLY));
		applyButton.setPreferredSize(new Dimension(80, 30));
		applyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applySettings();
			}
		});
		buttonPanel.add(applyButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		

		return buttonPanel;
	}

}

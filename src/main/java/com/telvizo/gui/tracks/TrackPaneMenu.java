/*
 * Provides the track toolbar button whose popup menu lets the user show or hide genomic tracks,
 * load a BED, text or gz track from disk, and switch display options: title bars, squish versus
 * standard drawing, alternate annotation names, and combined versus separate track frames. Every
 * path goes through the CytoSeqMainPanel stored by init. Checkbox items call addOrRemoveTrack,
 * which prepares a .gz file with a .tbi index, creates or removes a docking frame, updates the
 * track display list, and then refreshes the location and docking layout. The public static flags
 * hold the display options for all instances and are read whenever a new track frame is added, so
 * new tracks match the current settings. The popup is rebuilt on each button press and kept in
 * trackMenuPopup, so later additions and removals can update its entries.
 */
package com.telvizo.gui.tracks;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.BedUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;

import savant.api.adapter.TrackAdapter;
import savant.controller.TrackController;
import savant.util.DrawingMode;
import savant.view.swing.Frame;
import savant.view.tracks.IntervalTrack;
import savant.view.tracks.RichIntervalTrack;

/**
 * Must be set up with init before any action runs, since every helper reaches the track frames and
 * docking manager through mainPanel.
 */
public class TrackPaneMenu extends JPanel implements ICytoSeqMainPanelAware {
	private static final long serialVersionUID = -2318014920217110539L;
	ActionListener btnListener;
	ActionListener itemActionListener;
	ActionListener loadTrackFromFile;
	/**
	 * Static, so one setting is shared by every instance; toggled by the popup actions and read by
	 * addTrackInListAndDisplay and createTrackDisplayPopup.
	 */
	public static boolean value_showHeaders = false;
	public static boolean value_showSquish = false;
	public static boolean value_AnnotationNames = false; // to show gene names
	/**
	 * When true, tracks are shown inside one combined docking frame instead of one frame per
	 * track, and adding or removing a track redraws the combined panel.
	 */
	public static boolean value_combineTracks = false;

	private TracksCombinedPanel tracksCombinedPanel = null;
	/**
	 * Created on the first table request and reused by every later table dialog.
	 */
	TrackDataTablePanel tracksDataTable = null;

	private ItemListener itemListener;
	/**
	 * Replaced each time the toolbar button opens the popup; addTrack and removeTrack check and
	 * extend this instance's track entries.
	 */
	private JidePopupMenu trackMenuPopup;
	/**
	 * Guards init so repeated calls don't add a second button or rebuild the listeners.
	 */
	private boolean initialized;

	private CytoSeqMainPanel mainPanel;
	/**
	 * One-shot guard for isValidTrackFile: reset to true before each validation, cleared after the
	 * first error so only one error dialog appears, and returned as the validation result.
	 */
	private boolean addTrackFlag = true;

	@Override
	public void init(CytoSeqMainPanel mainPanel) {
		if (!initialized) {
			this.mainPanel = mainPanel;
			setOpaque(false);
			AgilentLafControl.get().setStyle(this, ":bizlaf:Navigation");
			setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
			JideBoxLayout layout = new JideBoxLayout(this, JideBoxLayout.X_AXIS, 3);
			setLayout(layout);

			// Must run before createMenuButton, which attaches btnListener to the new button.
			setupListeners();

			// Only this one button is added; its name is the localized text, which is what
			// btnListener matches on.
			add(createMenuButton(Messages.getMessage(BPMessageKeys.SELECT_TRACK_TO_DISPLAY), "tracks.png"), JideBoxLayout.FIX);

			initialized = true;
		}
	}

	private void setupListeners() {

		// Dispatches on the button's name, which createMenuButton sets to the localized text, so
		// each branch compares against the same message lookup used to create the button; an
		// unmatched name does nothing.
		btnListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JideButton button = (JideButton) evt.getSource();
				String name = button.getName();
				if (Messages.getMessage(BPMessageKeys.DISPLAY_TRACK_HEADER).equals(name)) {
					action_ToggleHeaders();
				} else if (Messages.getMessage(BPMessageKeys.SELECT_TRACK_TO_DISPLAY).equals(name)) {
					action_DisplaySelection(button);
				} else if (Messages.getMessage(BPMessageKeys.CHANGE_DISPLAY_MODE).equals(name)) {
					action_ToggleSquishStandardDisplay();
				} else if (Messages.getMessage(BPMessageKeys.HIDE_ANNOTAION_NAME).equals(name)) {
					action_ShowAnnotationNames();
				} else if (Messages.getMessage(BPMessageKeys.DISPLAY_TABLE_DATA).equals(name)) {
					action_ShowTableData();
				} else if (Messages.getMessage(BPMessageKeys.COMBINE_TRACK).equals(name)) {
					action_CombineTrack();
				}
			}
		};

		// Attached to every track checkbox by createTrackCheckBox; fires on both check and
		// uncheck, and addOrRemoveTrack reads the new state from the item.
		itemListener = new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				Object obj = e.getSource();
				if (obj instanceof TrackJCheckBoxMenuItem) {
					TrackJCheckBoxMenuItem checkBoxMenuItem = (TrackJCheckBoxMenuItem) obj;
					addOrRemoveTrack(checkBoxMenuItem);
				}
			}
		};

		itemActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				Object obj = event.getSource();
				if (obj instanceof TrackJCheckBoxMenuItem) {
					TrackJCheckBoxMenuItem checkBoxMenuItem = (TrackJCheckBoxMenuItem) obj;
					addOrRemoveTrack(checkBoxMenuItem);
				}
			}
		};

		// Accepts directories so the chooser can navigate, and files by suffix; the suffix check
		// is case-sensitive, so a name ending in .BED is filtered out.
		FileFilter trackFileFilter = new FileFilter() {
			@Override
			public String getDescription() {
				return "BED File(*.bed),Text File(*.txt),GZ File(*.gz)";
			}

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}
				String fileName = pathname.getName();
				if (fileName.endsWith(".bed") || fileName.endsWith(".txt")
						|| fileName.endsWith(".gz")) {
					return true;
				}
				return false;
			}
		};

		// Binds the shared filter to the load-from-file menu item so the chooser opens with it.
		loadTrackFromFile = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				loadTrackFromFile(trackFileFilter);
			}
		};
	}

	/**
	 * Opens a single-file chooser over the main frame and, on approve, validates the file before
	 * loading it; cancelling or choosing an invalid file leaves the tracks unchanged.
	 */
	private void loadTrackFromFile(FileFilter trackFileFilter) {
		GPRFileChooserDialog fileChooser = new GPRFileChooserDialog(TrackPaneMenu.class.getName());
		String text = Messages.getMessage(150065);
		fileChooser.setApproveButtonText(text);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		text = Messages.getMessage(151418);
		fileChooser.setDialogTitle(text);
		fileChooser.setFileFilter(trackFileFilter);
		int retValue = fileChooser.showOpenDialog(MainApp.triageFrame);
		if (JFileChooser.APPROVE_OPTION == retValue) {
			// Must be reset before validation because isValidTrackFile both reads and clears it.
			addTrackFlag = true;
			if (isValidTrackFile(fileChooser.getSelectedFile().getAbsolutePath())) {
				addTrack(fileChooser.getSelectedFile());
			}
		}
	}

	/**
	 * Shows a modal error dialog over this panel's parent with the given text.
	 */
	private void showInvalidBedFileErrorMessage(String msg) {
		String title = Messages.getMessage(151196);
		JOptionPane.showMessageDialog(getParent(), msg, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Validates by splitting the file into per-track entries in the tracks folder. If there are no
	 * entries, a generic error is shown and validation fails. Otherwise, the first entry listed in
	 * errorInfo shows its message and makes the result false. The split output is only used for
	 * checking, so each track's folder is deleted afterwards.
	 */
	private boolean isValidTrackFile(String bedFile) {
		HashMap<String, String> errorInfo = new HashMap<String, String>();
		Map<String, Track> trackMap = BedUtil.splitBedFileNew(bedFile, errorInfo, PipelineUtil.getTracksFolder());
		if(trackMap.size() == 0){
			showInvalidBedFileErrorMessage(Messages.getMessage(151209));
			return false;
		}
		trackMap.forEach((trackId, track) -> {
			// The flag check limits the user to one error dialog even when several tracks report
			// errors; later tracks are still visited so their folders get deleted.
			if (errorInfo.containsKey(trackId) && addTrackFlag) {
				showInvalidBedFileErrorMessage(errorInfo.get(trackId));
				addTrackFlag = false;
			}
			// Delete temporary track files
			try {
				// A failed delete is only printed and doesn't change the validation result.
				FileUtils.deleteDirectory(new File(PipelineUtil.getTracksFolder(), track.getTrackID()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		return addTrackFlag;
	}

	/**
	 * Called with a checkbox whose state has already changed: checked shows the track, unchecked
	 * removes it. The checkbox's path is the key used by TrackController, the display list and the
	 * docking manager.
	 */
	public void addOrRemoveTrack(TrackJCheckBoxMenuItem checkBoxMenuItem) {
		boolean drawTrack = checkBoxMenuItem.getState();
		String trackName = checkBoxMenuItem.getTrackName();
		String selectedTrack = checkBoxMenuItem.getTrackGzFilePath();
		System.out.println("checkBoxAction :: track :: " + trackName);
		savant.view.tracks.Track trackObj = TrackController.getInstance().getTrack(selectedTrack);
		if (trackObj != null) {
			// An existing track is reset to standard drawing before it is shown again or removed.
			trackObj.setDrawingMode(CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE);
		}
		File selectedTrackFile = new File(selectedTrack);
		// A checked item adds the track only if it isn't loaded or its frame is hidden; for a
		// checked, already visible track only the refreshes below run.
		if (drawTrack && (trackObj == null || ((Frame) trackObj.getFrame()).isHidden())) {
			addTrack(selectedTrackFile);
		} else if (!drawTrack) {
			removeTrack(selectedTrackFile, trackObj);
		}
		// The location update and docking refresh run for both add and remove; a failure there is
		// printed so the table refresh below still runs.
		try {
			GenomicLocationController.getInstance().callUpdateLocation();
			refreshDockingManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The table is refreshed only while it is showing.
		if (tracksDataTable != null && tracksDataTable.isVisible()) {
			tracksDataTable.refreshUI();
		}
	}

	/**
	 * Turns the chosen file into an indexed .gz via createRequiredFilesIfNeeded, builds a docking
	 * frame for it at the next location index, and displays it. The display-list entry uses the
	 * .gz file's absolute path, not the original file's path. A null file shows an error dialog; a
	 * null frame is ignored without a message.
	 */
	private void addTrack(File selectedTrackFile) {
		System.out.println("addTrack File :: track :: " + selectedTrackFile);
		File geneTabDelimitedFile = createRequiredFilesIfNeeded(selectedTrackFile);
		if (geneTabDelimitedFile != null) {
			TrackFrame geneTrackDockingFrame = getTrackDockFrame()
					.createTrackDockingFrame(geneTabDelimitedFile, getNextFrameLocationIndex());
			if (geneTrackDockingFrame != null) {
				String selectedTrack = geneTabDelimitedFile.getAbsolutePath();
				String trackName = geneTabDelimitedFile.getName();
				System.out.println("@addTrack name" + trackName + " path " + selectedTrack);
				addTrackInListAndDisplay(geneTrackDockingFrame, selectedTrack);
				// Appends entries for any tracks in the full list that the open popup lacks, so a
				// loaded file appears there without reopening the menu.
				ArrayList<String> listOfAllTracks = getTrackDockFrame().getTrackDisplayList().getListOfAllTracks();
				createTrackMenu(trackMenuPopup, listOfAllTracks);
			}
		} else {
			JOptionPane.showMessageDialog(MainApp.triageFrame, Messages.getMessage(152041),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Removes the track from the display list, removes the docking frame keyed by its absolute
	 * path, and, when the track is loaded, removes it from TrackController.
	 */
	private void removeTrack(File selectedTrack, savant.view.tracks.Track track) {
		System.out.println("removeTrack :: track :: " + selectedTrack);
		String trackName = selectedTrack.getName();
		String selectedTrackPath = selectedTrack.getAbsolutePath();
		System.out.println("removeTrack :: track name:: " + trackName + " path:: " + selectedTrackPath);
		getTrackDockFrame().getTrackDisplayList().removeTrackFromDisplay(selectedTrackPath);
		getDockingManager().removeFrame(selectedTrackPath);
		if (track != null)
			TrackController.getInstance().removeTrack(track);

		// In combined mode the combined panel is also redrawn so it drops the removed track.
		if (value_combineTracks) {
			getTracksCombinedPanel().reDrawUI(null);
		}
		// For application-supplied tracks with an entry in the open popup, the path is also taken
		// off the track list itself, not only off the displayed list. The contains check compares
		// File objects, so the paths must match as given.
		if (mainPanel.getSystemTrackFileList().contains(selectedTrack)) {
			if (isTrackExistInMenu(trackMenuPopup, selectedTrack)) {
				getTrackDockFrame().getTrackDisplayList().removeTrack(selectedTrackPath);
			}
		}
	}

	/**
	 * Returns the .gz file to load, creating it and its .tbi index when needed, or null if
	 * creation fails. For a.bed, it uses a.bed.gz if both a.bed.gz and a.bed.gz.tbi exist, and
	 * otherwise builds them with createIndexFileOfBedFileInTempFolder. For x.gz without x.gz.tbi,
	 * it unpacks to x.gz.bed, indexes that, and returns x.gz.bed.gz; when the index is present,
	 * x.gz itself is returned.
	 */
	private File createRequiredFilesIfNeeded(File selectedTrackFile) {
		File geneTabDelimitedFile = new File(selectedTrackFile + ".gz");
		boolean indexFilesCreated = false;

		if (selectedTrackFile.getName().endsWith(".gz")) {
			geneTabDelimitedFile = selectedTrackFile;
			File tabIndex = new File(selectedTrackFile + ".tbi");
			if (!tabIndex.exists()) {
				System.err.println("Tab index file not found");
				try {
					String strTarget = selectedTrackFile.getAbsolutePath() + ".bed";
					indexFilesCreated = CytoSeqUtil.createIndexFilesOfBedFile(CytoSeqUtil.getBedFromGzip(selectedTrackFile, new File(strTarget)));
					// After success indexFilesCreated stays true, so the check below is skipped
					// and the newly built file is returned.
					if (!indexFilesCreated) {
						return null;
					}
					geneTabDelimitedFile = new File(strTarget + ".gz");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}

		if (!indexFilesCreated) {
			File tabDelimitedIndexFile = new File(geneTabDelimitedFile + ".tbi");
			// When both the .gz and its .tbi are already present, they are reused as they are.
			if (geneTabDelimitedFile.exists() && tabDelimitedIndexFile.exists()) {
				// do nothing
			} else if (selectedTrackFile.getName().endsWith(".bed")
					|| selectedTrackFile.getName().endsWith(".txt")) {
				// create bgzipped file or index file
				try {
					geneTabDelimitedFile = CytoSeqUtil.createIndexFileOfBedFileInTempFolder(selectedTrackFile);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		// For a suffix other than .bed, .txt or .gz whose files are missing, this is still the
		// original path plus .gz as computed at the start.
		return geneTabDelimitedFile;
	}

	/**
	 * Registers the path in the display list, applies the header setting, and then either adds the
	 * frame to the docking manager or, in combined mode, redraws the combined panel. Per-track
	 * drawing mode and label choice are deferred with invokeLater, so they run after this method
	 * and its docking refresh finish.
	 */
	private void addTrackInListAndDisplay(TrackFrame geneTrackDockingFrame, String selectedTrack) {
		getTrackDockFrame().getTrackDisplayList().addTrack(selectedTrack);
		geneTrackDockingFrame.setShowTitleBar(value_showHeaders);
		SwingUtilities.invokeLater(new Runnable() {
			@SuppressWarnings({ "unchecked" })
			public void run() {

				for (savant.view.tracks.Track track : geneTrackDockingFrame.getTracks()) {
					if (value_combineTracks) {
						getTracksCombinedPanel().changeTrackDrawingMode(track, CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE);
					} else {
						// Squish applies when the squish flag is set; otherwise interval tracks
						// use pack and all other tracks use standard.
						track.setDrawingMode(
								value_showSquish ? CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE
										: (track instanceof IntervalTrack ?
										CytoSeqUtil.TRACK_PACK_DRAWING_MODE : CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE));
					}
					if (track instanceof RichIntervalTrack) {
						RichIntervalTrack richIntervalTrack = (RichIntervalTrack) track;
						// Toggles only when the track's alternate-name state differs from
						// value_AnnotationNames: with the flag true and the track not using it, it
						// flips on; matching states are left alone.
						if ((!richIntervalTrack.isUsingAlternateName() && value_AnnotationNames)
								|| (richIntervalTrack.isUsingAlternateName() && !value_AnnotationNames))
							richIntervalTrack.toggleAlternateName();
					} else if (track instanceof IntervalTrack) {
					}
				}
			}
		});
		if (value_combineTracks) {
			getTracksCombinedPanel().reDrawUI(null);
		} else {
			getDockingManager().addFrame(geneTrackDockingFrame);
		}
		refreshDockingManager();
	}

	/**
	 * Unlike createTrackMenu, adds every system file without checking for an existing entry, since
	 * it fills a newly created submenu.
	 */
	private void createSystemTrackMenu(JMenu trackMenu, ArrayList<File> trackfileList) {
		ArrayList<String> displayList = getTrackDockFrame().getTrackDisplayList().getListOfDisplayedTracks();
		for (int i = 0; i < trackfileList.size(); i++) {
			File file = trackfileList.get(i);
			trackMenu.add(createTrackCheckBox(displayList, file));
		}
	}

	/**
	 * Adds a checkbox for each path the popup doesn't already list, checked if the path is in the
	 * displayed list; existing entries keep their state.
	 */
	private void createTrackMenu(JidePopupMenu trackMenu, ArrayList<String> trackfileList) {
		ArrayList<String> displayList = getTrackDockFrame().getTrackDisplayList().getListOfDisplayedTracks();
		for (int i = 0; i < trackfileList.size(); i++) {
			File file = new File(trackfileList.get(i));
			if (!isTrackExistInMenu(trackMenu, file)) {
				trackMenu.add(createTrackCheckBox(displayList, file));
			}
		}
	}

	/**
	 * The checkbox stores the file name and absolute path. addOrRemoveTrack uses that path to find
	 * and add the track, and isTrackExistInMenu compares it.
	 */
	private TrackJCheckBoxMenuItem createTrackCheckBox(ArrayList<String> displayList, File file) {
		String trackName = file.getName();
		String trackPath = file.getAbsolutePath();
		boolean isSelected = displayList.contains(trackPath);
		String checkBoxName = getCheckBoxName(file);
		TrackJCheckBoxMenuItem checkBox = new TrackJCheckBoxMenuItem(checkBoxName, isSelected);
		checkBox.setTrackName(trackName);
		checkBox.setTrackGzFilePath(trackPath);
		checkBox.setToolTipText(checkBoxName);
		checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
		checkBox.addItemListener(itemListener);
		return checkBox;
	}

	/**
	 * Threshold tracks get fixed labels; all other names lose their .gz, .bed and .txt suffixes.
	 */
	private String getCheckBoxName(File file) {
		String trackFileName = file.getName();
		String checkBoxName = trackFileName;

		if (CytoSeqUtil.isExonBelowThresholdTrack(trackFileName)) {
			checkBoxName = "ExonsBelowThreshold track";
		} else if (CytoSeqUtil.isRegionBelowThresholdTrack(trackFileName)) {
			checkBoxName = "RegionsBelowThreshold track";
		} else {
			checkBoxName = removeExtensionIfExist(checkBoxName);
		}
		return checkBoxName;
	}

	/**
	 * Suffixes are stripped in the order .gz, .bed, .txt, so genes.bed.gz becomes genes.bed and
	 * then genes. The .gz cut uses the first occurrence, so x.gz.bed.gz becomes x.
	 */
	private String removeExtensionIfExist(String checkBoxName) {
		if (checkBoxName.endsWith(".gz")) {
			checkBoxName = checkBoxName.substring(0, checkBoxName.indexOf(".gz"));
		}
		if (checkBoxName.endsWith(".bed")) {
			checkBoxName = checkBoxName.substring(0, checkBoxName.lastIndexOf(".bed"));
		}
		if (checkBoxName.endsWith(".txt")) {
			checkBoxName = checkBoxName.substring(0, checkBoxName.lastIndexOf(".txt"));
		}
		return checkBoxName;
	}

	/**
	 * Scans the popup's components for a track checkbox whose path matches the file's absolute
	 * path, ignoring case; separators, plain items and the system submenu are skipped.
	 */
	private boolean isTrackExistInMenu(JidePopupMenu trackMenu, File trackFile) {
		for (int i = (trackMenu.getComponentCount() - 1); i >= 0; i--) {
			Component component = trackMenu.getComponent(i);
			if (component instanceof TrackJCheckBoxMenuItem) {
				TrackJCheckBoxMenuItem checkBoxMenuItem = (TrackJCheckBoxMenuItem) component;
				if (checkBoxMenuItem.getTrackGzFilePath().equalsIgnoreCase(trackFile.getAbsolutePath())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The name is set to the tooltip text because btnListener dispatches on it; a null or empty
	 * icon name leaves the button without an icon.
	 */
	private JideButton createMenuButton(String text, String iconName) {
		JideButton button = new JideButton();
		if (iconName != null && !iconName.isEmpty()) {
			button.setIcon(CytoSeqUtil.getImageIcon(iconName));
		}
		button.setButtonStyle(JideButton.TOOLBOX_STYLE);
		button.setToolTipText(text);
		button.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 2));
		button.setName(text);
		button.addActionListener(btnListener);
		return button;
	}

	/**
	 * With refresh true, it returns early when CytoSeqUtil.checkForAddEditCall returns true; with
	 * false the check is skipped, and a null argument throws on unboxing. The flag flips only when
	 * at least one track frame is displayed, and then every displayed frame gets the new title-bar
	 * setting.
	 */
	public void action_ToggleHeaders(Boolean refresh) {
		if (refresh && CytoSeqUtil.checkForAddEditCall()) {
			return;
		}
		List<TrackFrame> displayedList = getTrackDockFrame().getAllDisplayedTrackDockFrames();
		if (displayedList != null && displayedList.size() > 0) {
			value_showHeaders = !value_showHeaders;
			for (int i = 0; i < displayedList.size(); i++) {
				displayedList.get(i).setShowTitleBar(value_showHeaders);
			}
		}
	}

	public void action_ToggleHeaders() {
		action_ToggleHeaders(true);
	}

	/**
	 * Rebuilds the popup on every press so its labels and checkboxes reflect the current state,
	 * and shows it offset to the left of and below the button.
	 */
	private void action_DisplaySelection(JideButton anchor) {
		trackMenuPopup = createTrackDisplayPopup();
		trackMenuPopup.show(anchor, -230, 20);
	}

	/**
	 * Flips the squish flag only when frames are displayed, then applies squish or standard mode
	 * to each displayed track that lists that mode as valid; other tracks keep their mode.
	 */
	private void action_ToggleSquishStandardDisplay() {
		List<TrackFrame> displayedList = getTrackDockFrame().getAllDisplayedTrackDockFrames();
		if (displayedList != null && displayedList.size() > 0) {
			value_showSquish = !value_showSquish;
			DrawingMode mode = null;
			if (value_showSquish) {
				mode = CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE;
			} else {
				mode = CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE;
			}
			TrackAdapter track = null;
			for (int i = 0; i < displayedList.size(); i++) {
				savant.view.tracks.Track[] tracks = displayedList.get(i).getTracks();
				for (savant.view.tracks.Track t : tracks) {
					track = (TrackAdapter) t;
					if (Arrays.asList(track.getValidDrawingModes()).contains(mode)) {
						track.setDrawingMode(mode);

						if (CytoSeqUtil.TRACK_SQUISH_DRAWING_MODE == mode) {
							displayedList.get(i).setPreferredSize(displayedList.get(i).getPreferredSize());
						} else if (CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE == mode) {
							displayedList.get(i).setPreferredSize(displayedList.get(i).getPreferredSize());
						}
					}
				}
			}
			refreshDockingManager();
		}
	}

	/**
	 * Flips the label flag. For rich interval tracks it switches to standard mode and aligns the
	 * alternate-name state with the flag. Every displayed frame is then force-rendered and
	 * repainted so the change shows at once.
	 */
	private void action_ShowAnnotationNames() {
		List<TrackFrame> displayedList = getTrackDockFrame().getAllDisplayedTrackDockFrames();
		if (displayedList != null && displayedList.size() > 0) {
			value_AnnotationNames = !value_AnnotationNames;
			for (int i = 0; i < displayedList.size(); i++) {
				TrackFrame trackFrame = displayedList.get(i);
				for (savant.view.tracks.Track track : trackFrame.getTracks()) {
					if (track instanceof RichIntervalTrack) {
						track.setDrawingMode(CytoSeqUtil.TRACK_STANDARD_DRAWING_MODE);
						RichIntervalTrack richIntervalTrack = (RichIntervalTrack) track;
						if ((!richIntervalTrack.isUsingAlternateName() && value_AnnotationNames)
								|| (richIntervalTrack.isUsingAlternateName() && !value_AnnotationNames))
							richIntervalTrack.toggleAlternateName();
					}
				}
				trackFrame.getGraphPane().setRenderForced();
				trackFrame.getGraphPane().repaint();
			}
		}
	}

	/**
	 * show the selected tracks data in table form in a new dialog
	 */
	private void action_ShowTableData() {
		// Don't allow editing if edit mode enabled
		if (CytoSeqUtil.checkForAddEditCall()) {
			return;
		}

		// With no displayed tracks, only an information message is shown.
		ArrayList<String> selectedTrackList = getTrackDockFrame().getTrackDisplayList().getListOfDisplayedTracks();
		if (selectedTrackList != null && selectedTrackList.size() != 0) {
			if (tracksDataTable == null) {
				tracksDataTable = new TrackDataTablePanel(mainPanel);
			}
			// A new non-modal dialog is built each time but holds the same table panel; closing it
			// disposes the dialog and lets the panel clean up.
			JDialog dialog = new JDialog(MainApp.triageFrame, Messages.getMessage(BPMessageKeys.TRACK_DATA_AS_TABLE), false);
			dialog.add(tracksDataTable);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					super.windowClosed(e);
					tracksDataTable.cleanUpOnClosing();
				}
			});
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setSize(new Dimension(1000, 600));
			dialog.setLocationRelativeTo(MainApp.triageFrame);
			dialog.setVisible(true);
			showTrackTableData();
		} else {
			JOptionPane.showMessageDialog(null, Messages.getMessage(BPMessageKeys.SELECT_TRACK_TO_DISPLYED),
					Messages.getMessage(BPMessageKeys.TRACK_DATA_IN_TABLE), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Deferred so the dialog is shown first; the wait cursor covers the refresh.
	 */
	private void showTrackTableData() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tracksDataTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tracksDataTable.setVisible(true);

				tracksDataTable.refreshUI();
				tracksDataTable.setCursor(Cursor.getDefaultCursor());
			}
		});
	}

	/**
	 * Acts only when frames are displayed. Combining removes the separate frames and adds one
	 * combined frame. Separating removes the combined frame, whose key is the COMBINE_TRACK
	 * message used in combineTrackFrames, and then re-adds each frame.
	 */
	private void action_CombineTrack() {
		List<TrackFrame> displayedList = getTrackDockFrame().getAllDisplayedTrackDockFrames();
		if (displayedList != null && displayedList.size() > 0) {
			value_combineTracks = !value_combineTracks;

			if (value_combineTracks) {
				removeSeparatelyAddedTrackFrames(displayedList);
				if (displayedList.size() > 0)
					combineTrackFrames();
			} else {
				getDockingManager().removeFrame(Messages.getMessage(BPMessageKeys.COMBINE_TRACK));
				separateTrackFrames(displayedList);
				// Pre-flipping the squish flag makes the following toggle flip it back, so the
				// call reapplies the current squish or standard mode to the re-added frames
				// instead of changing it.
				value_showSquish = !value_showSquish;
				action_ToggleSquishStandardDisplay();
			}
		}
		refreshDockingManager();
	}

	/**
	 * The combined panel is created once and reused; on later combines it is redrawn against the
	 * new docking frame. The frame's title is also its key, which action_CombineTrack uses to
	 * remove it.
	 */
	private void combineTrackFrames() {
		final DockableFrame trackDockingFrame = new DockableFrame(Messages.getMessage(BPMessageKeys.COMBINE_TRACK));
		trackDockingFrame.setInitMode(4);
		trackDockingFrame.setInitSide(1);
		trackDockingFrame.getContext().setInitIndex(getNextFrameLocationIndex());
		trackDockingFrame.setShowTitleBar(false);
		TracksCombinedPanel combinedPanel;
		if (getTracksCombinedPanel() == null) {
			combinedPanel = new TracksCombinedPanel(getTrackDockFrame(), trackDockingFrame);
			setTracksCombinedPanel(combinedPanel);
		} else {
			getTracksCombinedPanel().reDrawUI(trackDockingFrame);
			combinedPanel = getTracksCombinedPanel();
		}
		trackDockingFrame.getContentPane().add(combinedPanel);
		getDockingManager().addFrame(trackDockingFrame);
	}

	/**
	 * Each frame gets a fresh location index on both the frame and its context before it is added
	 * back.
	 */
	private void separateTrackFrames(List<TrackFrame> dockFrames) {
		for (int i = 0; i < dockFrames.size(); i++) {
			TrackFrame trackFrame = dockFrames.get(i);
			trackFrame.setContentPane(trackFrame.getContentPane());
			int nextIndex = getNextFrameLocationIndex();
			trackFrame.setInitIndex(nextIndex);
			trackFrame.getContext().setInitIndex(nextIndex);
			getDockingManager().addFrame(trackFrame);
		}
	}

	private void removeSeparatelyAddedTrackFrames(List<TrackFrame> dockFrames) {
		for (int i = 0; i < dockFrames.size(); i++) {
			TrackFrame trackFrame = dockFrames.get(i);
			getDockingManager().removeFrame(trackFrame.getKey(), true);
		}
	}

	/**
	 * Builds the popup in a fixed order: the four option items, then load-from-file, the
	 * system-track submenu, and the track checkboxes. Each option item's label shows the action
	 * that the current flag value offers.
	 */
	private JidePopupMenu createTrackDisplayPopup() {
		JidePopupMenu popup = new JidePopupMenu();
		JMenuItem showHeaders = new JMenuItem(Messages.getMessage(BPMessageKeys.SHOW_HIDE_TRACK_HEADER));
		if (value_showHeaders)
			showHeaders.setText(Messages.getMessage(BPMessageKeys.HIDE_TRACK_HEADER));
		else
			showHeaders.setText(Messages.getMessage(BPMessageKeys.SHOW_TRACK_HEADER));
		popup.add(showHeaders);
		showHeaders.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				action_ToggleHeaders();
			}
		});
		JMenuItem hideSquish = new JMenuItem(Messages.getMessage(BPMessageKeys.TOGGLE_TRACK_DISPLAY_MODE));
		// With squish on, the item shows the toggle label; otherwise it shows the squish label.
		if (value_showSquish)
			hideSquish.setText(Messages.getMessage(BPMessageKeys.TOGGLE_TRACK_DISPLAY_MODE));
		else
			hideSquish.setText(Messages.getMessage(BPMessageKeys.SQUISH_TRACK_DISPLAY_MODE));
		popup.add(hideSquish);
		hideSquish.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				action_ToggleSquishStandardDisplay();
			}
		});

		JMenuItem hideAnnotations = new JMenuItem(Messages.getMessage(BPMessageKeys.SHOW_HIDE_TRACK_LABEL));
		if (value_AnnotationNames)
			hideAnnotations.setText(Messages.getMessage(BPMessageKeys.SHOW_TRACK_LABEL));
		else
			hideAnnotations.setText(Messages.getMessage(BPMessageKeys.HIDE_TRACK_LABEL));

		popup.add(hideAnnotations);
		hideAnnotations.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				action_ShowAnnotationNames();
			}
		});

		JMenuItem combineTrack = new JMenuItem(Messages.getMessage(BPMessageKeys.COMBINE_SEPARATE_TRACK_PANEL));
		if (value_combineTracks)
			combineTrack.setText(Messages.getMessage(BPMessageKeys.SEPARATE_TRACK_PANEL));
		else
			combineTrack.setText(Messages.getMessage(BPMessageKeys.COMBINE_TRACK_PANEL));

		popup.add(combineTrack);
		combineTrack.addActionListener(new ActionListener() {
			// group track together
			@Override
			public void actionPerformed(ActionEvent e) {
				action_CombineTrack();
			}
		});
		// Create tracks menu
		addLoadTrackMenu(popup);
		addSystemTrackMenu(popup);
		addDisplayTrackMenu(popup);
		return popup;
	}

	private void addLoadTrackMenu(JidePopupMenu popup) {
		popup.addSeparator();
		/** Menu item for loading a track from a file */
		JMenuItem loadFromFileMenuItem = new JMenuItem(Messages.getMessage(BPMessageKeys.LOAD_TRACK_FROM_FILE), CytoSeqUtil.getImageIcon("file_add.png"));
		popup.add(loadFromFileMenuItem);
		loadFromFileMenuItem.addActionListener(loadTrackFromFile);
		popup.addSeparator();
	}

	/**
	 * An error while listing tracks is printed and leaves the popup without track entries.
	 */
	private void addDisplayTrackMenu(JidePopupMenu popup) {
		try {
			ArrayList<String> trackfileList = getTrackDockFrame().getTrackDisplayList().getListOfAllTracks();
			createTrackMenu(popup, trackfileList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The submenu is added even when no system track files exist, so it can appear empty.
	 */
	private void addSystemTrackMenu(JidePopupMenu popup) {
		try {
			ArrayList<File> trackfileList = mainPanel.getSystemTrackFileList();
			JMenu sysTrackMenu = new JMenu(Messages.getMessage(BPMessageKeys.APPLICATION_IMPORTED_TRACKS));
			if (trackfileList != null && trackfileList.size() > 0) {
				createSystemTrackMenu(sysTrackMenu, trackfileList);
			}
			popup.add(sysTrackMenu);
			popup.addSeparator();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resizing of the combine track panel; currently does nothing.
	 */
	public void resizeCombineTrackPanel() {
	}

	public void setTracksCombinedPanel(TracksCombinedPanel tracksCombinedPanel) {
		this.tracksCombinedPanel = tracksCombinedPanel;
	}

	public TracksCombinedPanel getTracksCombinedPanel() {
		return tracksCombinedPanel;
	}

	/**
	 * These helpers delegate to mainPanel, so they work only after init has stored it.
	 */
	private TrackDockableFrames getTrackDockFrame() {
		return mainPanel.getTrackDockFrames();
	}

	private DockingManager getDockingManager() {
		return mainPanel.getDockingManager();
	}

	private void refreshDockingManager() {
		mainPanel.refreshDockingManager();
	}

	private int getNextFrameLocationIndex() {
		return mainPanel.getNextFrameLocationIndex();
	}
}

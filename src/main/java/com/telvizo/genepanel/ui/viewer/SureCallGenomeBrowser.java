/*
 * A Swing panel that shows a CytoSeqMainPanel in its centre and a bordered footer label below it.
 * It meets the genome display contract mostly by handing work to that panel and to the shared
 * GenomicLocationController singleton. After construction, executeCommand("CALL_INIT") runs the
 * main panel's init and then init(), which loads the system track files and wires the
 * previous/next feature buttons to actionPerformed. Track files are gzipped and tabix-indexed on
 * disk before the main panel receives them. A previous/next move updates renderer suppression for
 * the neighbouring table row, calls the registered SelectionAction, re-centres the view at the old
 * span width, and sets a flag that makes the next highlight call skip its location update.
 */
package com.telvizo.genepanel.ui.viewer;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.GPRException;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.LiteCytoSeqTriageView;
import com.telvizo.gui.components.graphicComponents.SureCallDockableFrame;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.GenomicViewChartPanel;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.listner.GenomeViewerAddEditCallListener;
import com.telvizo.gui.datapanels.renderer.AberrationDataRenderer;
import com.telvizo.gui.datapanels.renderer.AbstractDataRenderer;
import com.telvizo.gui.datapanels.renderer.IDataRenderer;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.BookmarkMenuButton;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.application.Application;

import savant.settings.DirectorySettings;
import savant.settings.PersistentSettings;

/**
 * Genome display that wraps a CytoSeqMainPanel and a footer label.
 */
public class SureCallGenomeBrowser extends JPanel implements IGenomeDisplay, ActionListener {

	private static final long serialVersionUID = -677898044430008481L;
	private JLabel footerLabel = new JLabel();
	private String jobFolderPath;
	/**
	 * Set through registerSelectionAction; while it is null, a previous/next click still updates
	 * renderer suppression but does not move the view or change button states.
	 */
	private SelectionAction selectionAction;
	private CytoSeqMainPanel cytoSeqMainPanel;
	private GenomicViewChartPanel genomeicViewDockPanel;
	/**
	 * Both the table model and the table are kept here and also forwarded to the main panel;
	 * updateCharts reads the table from the main panel, not from this field.
	 */
	private AbstractTableModel currentTableModel;
	private JTable currentTable;
	private HashMap<String, List<JMenuItem>> triageMenuMap;
	private JobArguments jobArguments;
	private String tabKey;
	private BookmarkMenuButton bookmarkMenu;
	/**
	 * Set true after a previous/next move and cleared by the next highlight call, so that call
	 * does not overwrite the re-centred location chosen in showVariantOfFixSize.
	 */
	private boolean isMovePrevNextActionCalled = false;

	public SureCallGenomeBrowser(CytoSeqMainPanel cytoSeqMainPanel) {
		super();
		// Creates the shared triage frame lazily, so only the first browser built creates it.
		if (MainApp.triageFrame == null) {
			MainApp.triageFrame = new JFrame();
		}
		this.cytoSeqMainPanel = cytoSeqMainPanel;
		// The singleton controller must know the main panel before any location call made by this
		// class.
		GenomicLocationController.getInstance().setCytoSeqMainPanel(cytoSeqMainPanel);
		// Lays out this panel itself: main panel in the centre, footer at the page end.
		init(this);
	}

	/**
	 * Set the system track files and add action listeners on next and previous button, everything else is handled by CytoSeqMainPanel
	 */
	public void init() {
		// Track files are picked by the GENOME_BUILD system property, and only those that exist
		// and end up with both a .gz and a .tbi reach the main panel.
		ArrayList<File> systemTrackFileList = Track.getTrackFileList(System.getProperty("GENOME_BUILD"));
		getCytoSeqMainPanel().setSystemTrackFileList(getSystemTrackFileList(systemTrackFileList));
		// The previous button starts disabled because navigation begins at the first feature; the
		// next button stays as the main panel set it.
		addAnnotationMovementListeners();
	}
	 
	public void clearAddedIntervals() {
		CytoSeqUtil.clearAddedIntervals(getCytoSeqMainPanel());
	}

	/**
	 * Apply the last saved preference settings and log the time taken.
	 */
	private void applySavedSettings() {
		// Any failure is only logged, so loading tracks goes on with whatever settings are active.
		try {
			long before = System.currentTimeMillis();
			getCytoSeqMainPanel().callPreferenceSettingDialog(false).applySettings();
			long after = System.currentTimeMillis();
			System.out.println("Before Apply saved settings:: " + before + "        After Apply saved settings:: " + after);
			System.err.println("Time required to apply last saved settings " + (after - before));
		} catch (Exception e) {
			System.err.println("Error while applying last saved setting");
		}
	}

	/**
	 * Add Genome Browser CytoSeqMainPanel in this.
	 * 
	 * @param displayPanel - Container
	 */
	public void init(Container displayPanel) {
		// The directory name is resolved as a classpath resource next to LiteCytoSeqTriageView,
		// and persistent settings are loaded from it only when the property is set.
		String savantDir = CytoSeqUtil.getProperty("SAVANT_DIRECTORY");
		if (savantDir != null) {
			try {
				URL savantDirUrl = LiteCytoSeqTriageView.class.getResource(savantDir.trim());
				DirectorySettings.setSavantDirectory(new File(savantDirUrl.toURI()));
				PersistentSettings.getInstance().load();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		displayPanel.setLayout(new BorderLayout());
		displayPanel.add(getCytoSeqMainPanel(), BorderLayout.CENTER);
		addFooterComponent(displayPanel);
	}

	private void addFooterComponent(Container displayPanel) {
		// Replaces the label made by the field initializer, so getFooterLabel returns the label
		// that is actually shown.
		footerLabel = new JLabel();
		footerLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		footerLabel.setHorizontalAlignment(JLabel.CENTER);
		displayPanel.add(footerLabel, BorderLayout.PAGE_END);
	}

	/**
	 * Turns raw track files into their indexed .gz files; files that are missing or cannot be
	 * compressed and indexed are dropped, so the result may be shorter than the input.
	 */
	private ArrayList<File> getSystemTrackFileList(ArrayList<File> systemTrackFileList) {
		ArrayList<File> finalSystemTrackFileList = new ArrayList<File>();
		for (int i = 0; i < systemTrackFileList.size(); i++) {
			File eachTrackFile = systemTrackFileList.get(i);
			System.out.println("getSystemTrackFileList eachTrackFile " + i + " " + eachTrackFile.getAbsolutePath());
			createTrackGzAndAddInList(finalSystemTrackFileList, eachTrackFile);
		}
		return finalSystemTrackFileList;
	}

	private void addAnnotationMovementListeners() {
		JButton previousFeatureButton = getCytoSeqMainPanel().getPreviousFeatureButton();
		previousFeatureButton.setEnabled(false);
		previousFeatureButton.addActionListener(this);
		getCytoSeqMainPanel().getNextFeatureButton().addActionListener(this);
	}

	/**
	 * Menu items are matched by the localized ADD_CALL or EDIT_CALL text. An action is bound only
	 * when the item has none, so repeated calls keep the first binding; isAberration is true for
	 * aberration popups and false for LOH popups.
	 */
	private void addEditCallListeners(ArrayList<JMenuItem> menuItemList, boolean isAberration) {
		if (menuItemList != null) {
			for (JMenuItem menuItem : menuItemList) {
				if (menuItem != null && menuItem.getText().equals(Messages.getMessage(BPMessageKeys.ADD_CALL))) {
					GenomeViewerAddEditCallListener addEditCallListener = new GenomeViewerAddEditCallListener();
					addEditCallListener.setIGenomeDisplay(this);
					addEditCallListener.setCheckForCheckOut(true);
					addEditCallListener.setAberrationAddCall(isAberration);
					ActionMap actionMap = Application.getInstance().getContext()
								.getActionMap(GenomeViewerAddEditCallListener.class, addEditCallListener);
						if (menuItem.getAction() == null) {
							// Setting an Action overwrites the item's text from the action, so the
							// text and icon are set again after it.
							menuItem.setAction(actionMap.get("callAddCall"));
							menuItem.setText(Messages.getMessage(BPMessageKeys.ADD_CALL));
							menuItem.setIcon(new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/addDesignIcon.png")));
						}
				} else if (menuItem != null && menuItem.getText().equals(Messages.getMessage(BPMessageKeys.EDIT_CALL))) {
					GenomeViewerAddEditCallListener addEditCallListener = new GenomeViewerAddEditCallListener();
					addEditCallListener.setIGenomeDisplay(this);
					addEditCallListener.setCheckForCheckOut(true);
					addEditCallListener.setAberrationAddCall(isAberration);

					ActionMap actionMap = Application.getInstance().getContext()
								.getActionMap(GenomeViewerAddEditCallListener.class, addEditCallListener);

						if (menuItem.getAction() == null) {
							menuItem.setAction(actionMap.get("callEditCall"));
							menuItem.setText(Messages.getMessage(BPMessageKeys.EDIT_CALL));
							menuItem.setIcon(new ImageIcon(AberrationDataRenderer.class.getResource("/com/telvizo/gui/edit.png")));
						}

				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The buttons are fetched again on each event, and the button opposite the clicked one is
		// passed on so the move can re-enable it.
		final JButton nextFeatureButton = getCytoSeqMainPanel().getNextFeatureButton();
		final JButton previousFeatureButton = getCytoSeqMainPanel().getPreviousFeatureButton();
		if (e.getSource().equals(previousFeatureButton)) {
			move(e, "P->", nextFeatureButton);
		} else if (e.getSource().equals(nextFeatureButton)) {
			move(e, "N->", previousFeatureButton);
		}
	}

	/**
	 * The old chromosome, start, stop and span are captured before anything changes. For example,
	 * a view of 1000-2000 gives a span of 1000, and the new view keeps that width.
	 */
	private void move(ActionEvent e, String locusDirection, JButton otherButton) {
		// Gives a string such as "N->chr1:100-200", with the direction prefix on the locus being
		// left.
		String highlightedLocus = locusDirection + getCurrentLocus();
		GenomicLocationController locationController = GenomicLocationController.getInstance();
		String chrName = locationController.getChrName();
		int previousStart = locationController.getStart();
		int previousStop = locationController.getStop();
		int previousSpanSize = previousStop - previousStart;
		// Runs before the selection moves, while the table's selected row is still the row being
		// left.
		updateCharts(locusDirection);
		if (null != selectionAction) {
			selectionAction.act(highlightedLocus);
			showVariantOfFixSize(locationController, chrName, previousStart, previousStop, previousSpanSize);
			// Any move leaves the opposite direction possible, so the other button is re-enabled.
			if (!otherButton.isEnabled()) {
				otherButton.setEnabled(true);
			}
			// When the selection action reports an end location, the clicked button is disabled so
			// the user cannot move past the end.
			if (selectionAction.isEndLocation()) {
				JButton button = (JButton) e.getSource();
				button.setEnabled(false);
			}
			isMovePrevNextActionCalled = true;
		}

	}

	/**
	 * 
	 * @param locusDirection
	 *            - N->/P-> next or previous
	 */
	private void updateCharts(String locusDirection) {
		// Add the interval of the next or previous row to the suppressed set of every renderer
		JTable triageTable = getCytoSeqMainPanel().getCurrentTable();
		// Works on the row next to the current selection. For example, with row 4 selected, "N->"
		// reads row 5 and "P->" reads row 3.
		int row = -1;
		if (triageTable != null) {
			row = triageTable.getSelectedRow();
		} else {
			return;
		}
		if (locusDirection.equals("N->")) {
			row++;
		} else if (locusDirection.equals("P->")) {
			row--;
		}
		// Columns are found by their localized header names; the suppressed flag is read from the
		// column named by message key 150321 and cast to boolean. START and END are read as
		// Integer and widened to double.
		boolean suppressed = (boolean) triageTable.getValueAt(row, SureCallViewUtils.getColumnIndexForModel(triageTable.getModel(), Messages.getMessage(150321)));
		String chrom = (String) triageTable.getValueAt(row, SureCallViewUtils.getColumnIndexForModel(triageTable.getModel(), Messages.getMessage("CHROM")));
		double start = (int) triageTable.getValueAt(row, SureCallViewUtils.getColumnIndexForModel(triageTable.getModel(), Messages.getMessage("START")));
		double end = (int) triageTable.getValueAt(row, SureCallViewUtils.getColumnIndexForModel(triageTable.getModel(), Messages.getMessage("END")));
		// Every renderer of the main panel's genomic view chart gets the row's interval together
		// with that row's suppressed flag.
		Collection<IDataRenderer> collection = cytoSeqMainPanel.getGenomicViewChartPanel().getRenderer().values();
		for (IDataRenderer dataRenderer : collection) {
			AbstractDataRenderer renderer = (AbstractDataRenderer) dataRenderer;
			if (suppressed) {
				renderer.addToSuppressedSet(new Interval(chrom, start, end), true);
			} else {
				renderer.addToSuppressedSet(new Interval(chrom, start, end), false);
			}
		}
	}

	/**
	 * Method to fix the view of chrom to view window size
	 * 
	 * @param locationController
	 * @param chrName
	 * @param previousStart
	 * @param previousStop
	 * @param previousSpanSize
	 */
	private void showVariantOfFixSize(GenomicLocationController locationController, String chrName, int previousStart, int previousStop, int previousSpanSize) {
		String chrStartStop = selectionAction.getCurrentChrStartStop();
		// chrStartStop=chr17:7577064-7577064
		System.out.println("selectionAction.getSelectedRow() chrStartStop=" + chrStartStop);
		// With no locus from the selection action, the view goes back to the previous location.
		if (chrStartStop == null || chrStartStop.trim().isEmpty()) {
			locationController.setCurrentLocation(chrName, previousStart, previousStop);
			return;
		}
		// Parse chrStartStop in chr, start and stop
		int colonIndex = chrStartStop.indexOf(":");
		int dashIndex = chrStartStop.indexOf("-");

		// A locus needs a colon before a dash; if not, this method leaves the location unchanged.
		if (colonIndex > 0 && dashIndex > colonIndex) {
			String chromVal = chrStartStop.substring(0, colonIndex).trim();
			String startLocationVal = chrStartStop.substring(colonIndex + 1, dashIndex).trim();
			String endLocationVal = chrStartStop.substring(dashIndex + 1).trim();
			
			chromVal = chromVal.startsWith("chr") ? chromVal : "chr" + chromVal;

			try {
				int start = Integer.parseInt(startLocationVal);
				int end = Integer.parseInt(endLocationVal);
				// Centres the old span on the new locus. Example: chr17:7577064-7577064 with a
				// span of 1000 gives a midpoint of 7577064, start 7576564 and end 7577564. Halving
				// with integer division makes an odd span one base narrower.
				int midPoint = start + ((end-start)/2);
				start = midPoint - previousSpanSize/2;
				end = midPoint + previousSpanSize/2;
				// Near the chromosome start the window is shifted, not shrunk. Example: locus
				// 100-200 with a span of 1000 gives start -350, which becomes 0-1000.
				if (start < 0) {
					start = 0;
					end = previousSpanSize;
				}
				int maxLength = GenomeBuild.getChrMaxStop(chromVal);
				// Past the chromosome's end the window is pinned to the maximum stop, and start is
				// floored at 0 when the span is longer than the chromosome.
				if (end > maxLength) {
					end = maxLength;
					start = end-previousSpanSize;
					if (start < 0) {
						start = 0;
					}
				}
				locationController.setCurrentLocation(chromVal, start, end);
			} catch (Exception e) {
				e.printStackTrace();
				// simply set previous chrom, previous start and previous stop
				locationController.setCurrentLocation(chrName, previousStart, previousStop);
			}
		}
	}

	@Override
	public void setViewComponent(JFrame mainFrame, File file) {
	}

	@Override
	public JPanel getContentPane() {
		return this;
	}

	/**
	 * go to a specified locus
	 * 
	 * @param locus
	 *            , format=chr:start-stop
	 */
	private void goToLocus(String locus) {
		int colonIndex = locus.indexOf(":");
		int dashIndex = locus.indexOf("-");
		// A locus without a colon followed by a dash is ignored silently.
		if (colonIndex > 0 && dashIndex > colonIndex) {
			String chromVal = locus.substring(0, colonIndex);
			String startLocationVal = locus.substring(colonIndex + 1, dashIndex);
			String endLocationVal = locus.substring(dashIndex + 1);
			String chrName = chromVal;
			if (!chrName.startsWith("chr")) {
				chrName = "chr" + chromVal;
			}
			try {
				// The flank utility gets the chromosome as typed, while the highlight gets the
				// "chr"-prefixed name.
				int[] startStopWithFlank = GenePanelUtility.getStartStopWithFlank(chromVal, startLocationVal, endLocationVal);
				// Goes through highlight, so right after a previous/next move this call is skipped
				// once.
				highlight(chrName, startStopWithFlank[0], startStopWithFlank[1], "", 0);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * zoom to specified locus
	 * 
	 * @param locus
	 *            , format=chr:start-stop
	 */
	@Override
	public void zoomToLocus(String locus) {
		goToLocus(locus);
	}

	/**
	 * zoom to specified location
	 * 
	 * @param chrName
	 *            : - ie, chr1, chr2, ... , chrX, chrY
	 * @param geneStart
	 * @param geneEnd
	 */
	@Override
	public void zoomToLocus(String chrName, int geneStart, int geneEnd) {
		// Builds a chr:start-end string so both zoom entry points share goToLocus parsing.
		String locus = chrName + ":" + geneStart + "-" + geneEnd;
		goToLocus(locus);
	}

	/**
	 * Skips the location update once right after a next/previous move
	 */
	@Override
	public void highlight(String chrName, int start, int end, String title, int flankLength) {
		// The flag is consumed here whether or not it was set, so only one highlight is skipped
		// per move.
		if (!isMovePrevNextActionCalled) {
			setCurrentLocation(chrName, start, end);
		} else {
			isMovePrevNextActionCalled = false;
		}

	}

	public void setCurrentLocation(String chrName, int start, int end) {
		GenomicLocationController.getInstance().setCurrentLocation(chrName, start, end);
		// When the chart has no current chromosome yet, setting the location is followed by an
		// explicit update call.
		if(getCytoSeqMainPanel().getGenomicViewChartPanel().getCurrentChr() == null) { // verify current chr
			GenomicLocationController.getInstance().callUpdateLocation();
		}
	}

	@Override
	public String getCurrentLocus() {
		// The three-element array is joined into chr:start-stop, the same form goToLocus and the
		// move prefixes use.
		Object[] currentLocationArray = GenomicLocationController.getInstance().getCurrentLocation();
		// currentLocationArray=[chr1, 120189950, 120342207]
		return currentLocationArray[0] + ":" + currentLocationArray[1] + "-" + currentLocationArray[2];
	}

	@Override
	public void clearHighlights() {
		CytoSeqUtil.clearSelectedRegionIfAny(getCytoSeqMainPanel(), true);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void registerSelectionAction(SelectionAction selectionAction) {
		this.selectionAction = selectionAction;
	}

	public SelectionAction getSelectionAction() {
		return selectionAction;
	}

	@Override
	public void loadFile(String filePath, FileType fileType) throws GPRException {
	}

	/**
	 * create .gz files for existing track files, apply saved settings and load the tracks
	 */
	@Override
	public void loadFile(ArrayList<String> trackFileList, ArrayList<FileType> fileTypes) {
		ArrayList<File> systemTrackFileList = new ArrayList<File>();
		// trackFileList and fileTypes are matched by index; only entries of type Track whose file
		// exists are processed.
		for (int trackIndex = 0; trackIndex < trackFileList.size(); trackIndex++) {
			String eachTrackFileName = trackFileList.get(trackIndex);
			System.out.println("eachTrack.. " + eachTrackFileName);
			File eachTrackFile = new File(eachTrackFileName);
			if (fileTypes.get(trackIndex).equals(FileType.Track) && eachTrackFile.exists()) {
				createTrackGzAndAddInList(systemTrackFileList, eachTrackFile);
			}
		}

		// Saved settings are applied before the tracks are loaded, and the add/edit call actions
		// are bound after them.
		applySavedSettings();
		getCytoSeqMainPanel().loadExtraTrackFiles(systemTrackFileList, false);
		addEditCallListeners();
	}

	private void addEditCallListeners() {
		// Only the first LOH renderer and the first aberration renderer get their popup items
		// bound.
		addEditCallListeners(getCytoSeqMainPanel().getLOHRenderer().get(0).getPopupMenu(), false);
		addEditCallListeners(getCytoSeqMainPanel().getAberrationRenderer().get(0).getPopupMenu(), true);
	}

	/**
	 * it performs below steps 1. create the .gz file if it doesn't exist. 2. if .gz file
	 * exists then check for .tbi. If not then create it. 3. add the .gz file in list when both exist.
	 * 
	 * @param systemTrackFileList
	 * @param eachTrackFile
	 */
	private void createTrackGzAndAddInList(ArrayList<File> systemTrackFileList, File eachTrackFile) {
		if (!eachTrackFile.exists()) {
			return;
		}
		// The compressed file is the track path plus ".gz", and its index is that path plus
		// ".tbi".
		File eachGzFile = new File(eachTrackFile.getAbsolutePath() + ".gz");
		boolean isThresholdTracks = CytoSeqUtil.isThresholdTracks(eachTrackFile.getName());
		System.out.println("is thresholdTracks " + isThresholdTracks + " \n eachTrackFile " + eachTrackFile.getAbsolutePath());
		if (!eachGzFile.exists()) {
			GenePanelUtility.createGZip(eachTrackFile, eachGzFile);
		}
		File eachTbiFile = new File(eachGzFile.getAbsolutePath() + ".tbi");
		if (eachGzFile.exists() &&!eachTbiFile.exists()) {
			// The index is built from the original track file, and only when the .gz exists and
			// the .tbi does not.
			CytoSeqUtil.createIndexFilesOfBedFile(eachTrackFile);
		}
		System.out.println(" eachGzFile.exists() '" + eachGzFile.getAbsolutePath() + "' is " + eachGzFile.exists() + "\n eachTbiFile.exists()" + eachTbiFile.exists() + "' is " + eachTbiFile.exists());
		// The .gz is added only if both files exist after the creation attempts; a failed step
		// drops the file silently.
		if (eachGzFile.exists() && eachTbiFile.exists()) {
			systemTrackFileList.add(eachGzFile);
		}
	}

	@Override
	public void setGenomeFile(String filePath, String genome) {
	}

	@Override
	public void saveSnapshot(File file) throws GPRException {
		try {
			// Writes this whole panel as a PNG; an IOException becomes the cause of a
			// GPRException.
			ChartUtils.writePngToFile(getContentPane(), file);
		} catch (IOException e) {
			throw (GPRException) new GPRException().initCause(e);
		}
	}

	@Override
	public JMenu getViewerMenu() {
		return null;
	}

	@Override
	public void addRegionForHighlight(RegionForHighlight highlightRegion) {
	}

	@Override
	public void togglePopupButton() {
	}

	@Override
	public void replaceFile(String oldFilePath, String newFilePath, FileType type) throws GPRException {
	}

	@Override
	public void removeFiles(boolean removeAllTracks, boolean saveSettings) throws GPRException {
	}

	@Override
	public void enableDisablePreviousFeatureButton(boolean flag) {
		getCytoSeqMainPanel().getPreviousFeatureButton().setEnabled(flag);

	}

	@Override
	public void enableDisableNextFeatureButton(boolean flag) {
		getCytoSeqMainPanel().getNextFeatureButton().setEnabled(flag);
	}

	@Override
	public void setCategories(String[] categories) {
	}

	@Override
	public boolean isAlreadyLoaded(String filePath) {
		return false;
	}

	@Override
	public String getName() {
		return "CNV Results";
	}

	@Override
	public void loadFile(HashMap<String, String> dataSourceFiles) {
		setDataSourceFiles(dataSourceFiles);
	}

	/**
	 * 1. add Aberration and LOH frames according to no of clones 2. set data files of all chart panels according to no of clones
	 * 
	 * @param dataSourceFiles
	 */
	@Override
	public void setDataSourceFiles(HashMap<String, String> dataSourceFiles) {
		if (dataSourceFiles == null) {
			return;
		}
		// A missing, blank or non-numeric "no_of_clones" value falls back to one clone.
		String no_of_clones = dataSourceFiles.get("no_of_clones");
		if (no_of_clones == null || no_of_clones.trim().isEmpty()) {
			no_of_clones = "1";
		}
		int noOfClones = 1;
		try {
			noOfClones = Integer.parseInt(no_of_clones);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// Frames are added before the panel lists are built, so the new panels are included.
		addAberrLohFrameWithMultiplePanels(noOfClones);
		List<ChartPanel> abrPanelList = getCytoSeqMainPanel().getCustomDataChartPanelList()
					.stream()
					.filter(panel -> panel.getId().equalsIgnoreCase("AbrPanel"))
					.collect(Collectors.toList());
		List<ChartPanel> lohPanelList = getCytoSeqMainPanel().getCustomDataChartPanelList()
					.stream()
					.filter(panel -> panel.getId().equalsIgnoreCase("LOHPanel"))
					.collect(Collectors.toList());
		
		int abrPanelCount = abrPanelList.size();
		for (int i = 0; i < abrPanelCount; i++) {
			ChartPanel panel = abrPanelList.get(i);
			// A lone aberration panel has its earlier data file cleared before the new one is set.
			if (abrPanelCount == 1) {
				CytoSeqUtil.clearDataFile(panel);
			}
			// Each aberration or LOH panel gets a single index, its position in its list: 0, 1 and
			// so on.
			CytoSeqUtil.setDataFiles(new ArrayList<>(Arrays.asList(i)), panel, dataSourceFiles);
		}
		int lohPanelCount = lohPanelList.size();
		for (int i = 0; i < lohPanelCount; i++) {
			ChartPanel panel = lohPanelList.get(i);
			CytoSeqUtil.setDataFiles(new ArrayList<>(Arrays.asList(i)), panel, dataSourceFiles);
		}
		// The panel count comes from the data chart frame list, which addFrameWithMultiplePanels
		// extends.
		CytoSeqUtil.setNoOfPanels(getCytoSeqMainPanel().getDataChartFrameList().size());
		List<Integer> panelIndexList = new ArrayList<Integer>();
		// The genomic view and the cytoband legend get every clone index. Example: 3 clones give
		// [0, 1, 2].
		for(int i = 0 ; i<noOfClones; i++) {
			panelIndexList.add(i);
		}
		CytoSeqUtil.setDataFiles(panelIndexList, getCytoSeqMainPanel().getGenomicViewChartPanel(), dataSourceFiles);
		CytoSeqUtil.setDataFiles(panelIndexList, getCytoSeqMainPanel().getCytobandPanel().getLegendPanel(), dataSourceFiles);
	}

	/**
	 * Add Aberration and LOH frame with multiple panels based on No of clones value.
	 * 
	 * @param valueOfNoOfClones
	 */
	private void addAberrLohFrameWithMultiplePanels(int valueOfNoOfClones) {
		// Example: 3 clones with 2 custom panels already present gives (6 - 2) / 2 = 2, so one
		// frame with 2 aberration panels and one frame with 1 LOH panel are added. Zero or less
		// adds nothing.
		int noOfPanels = ((valueOfNoOfClones * 2) - getCytoSeqMainPanel().getCustomDataChartPanelList().size()) / 2;
		if (noOfPanels > 0) {
			addFrameWithMultiplePanels("dataChartDockFrameForAbr", "AberrationPanel", noOfPanels);
			addFrameWithMultiplePanels("dataChartDockFrameForLOH", "LOHPanel", 1);
		}
	}

	private void addFrameWithMultiplePanels(String frameBeanName, String panelBeanName, int noOfPanels) {
		// The frame and each of its panels are fetched as beans from the main panel's context, one
		// getBean call per panel.
		SureCallDockableFrame sureCallDockableFrame = (SureCallDockableFrame) getCytoSeqMainPanel().getCytoSeqContext().getBean(frameBeanName);
		List<Component> panelList = new ArrayList<Component>();
		for (int i = 0; i < noOfPanels; i++) {
			panelList.add((Component) getCytoSeqMainPanel().getCytoSeqContext().getBean(panelBeanName));
		}
		sureCallDockableFrame.setPanels(panelList);
		sureCallDockableFrame.addContentPanels();
		sureCallDockableFrame.setDockedHeight(300);
		// The frame is placed one past the current custom panel count, then recorded in the data
		// chart frame list that setDataSourceFiles counts.
		getCytoSeqMainPanel().addNewDataChartDockableFrame(getCytoSeqMainPanel().getCustomDataChartPanelList().size() + 1, sureCallDockableFrame);
		getCytoSeqMainPanel().getDataChartFrameList().add(sureCallDockableFrame);
	}

	@Override
	public HashMap<Object, Object> getUserSettingsMap() {
		return getCytoSeqMainPanel().getUserSettingsMap();
	}


	public String getJobFolderPath() {
		return jobFolderPath;
	}

	public void setJobFolderPath(String jobFolderPath) {
		this.jobFolderPath = jobFolderPath;
	}

	@Override
	public void flushResources() {
		// Clears the selection, flushes the panel, resets its chromosome and removes every
		// listener on the shared location controller.
		CytoSeqUtil.clearSelectedRegionIfAny(getCytoSeqMainPanel(), true);
		getCytoSeqMainPanel().flushResources();
		if (getCytoSeqMainPanel().getGenomicViewChartPanel() != null) {
			getCytoSeqMainPanel().getGenomicViewChartPanel().setCurrentChr(null);
		}
		GenomicLocationController.getInstance().removeAllGenomicLocationListener();
		cytoSeqMainPanel.flush();
		// After this, getCytoSeqMainPanel returns null, so methods that delegate to the main panel
		// must not be called again.
		cytoSeqMainPanel = null;
	}

	@Override
	public BufferedImage getImageListForListOfChromosomes() {
		// genomeicViewDockPanel is set only through its setter and is passed on as it stands, null
		// or not.
		return CytoSeqUtil.getImageListForListOfChromosomes(getCytoSeqMainPanel(), genomeicViewDockPanel);
	}

	public CytoSeqMainPanel getCytoSeqMainPanel() {
		return cytoSeqMainPanel;
	}

	public void setCytoSeqMainPanel(CytoSeqMainPanel cytoSeqMainPanel) {
		this.cytoSeqMainPanel = cytoSeqMainPanel;
	}

	public GenomicViewChartPanel getGenomeicViewDockPanel() {
		return genomeicViewDockPanel;
	}

	public void setGenomeicViewDockPanel(GenomicViewChartPanel genomeicViewDockPanel) {
		this.genomeicViewDockPanel = genomeicViewDockPanel;
	}

	/**
	 * Clears the selected region and then runs the command: CALL_INIT or RESET_GENOMIC_VIEW.
	 */	
	@Override
	public void executeCommand(Object command) {
		// The selected region is cleared for every command, including ones that are not
		// recognised.
		CytoSeqUtil.clearSelectedRegionIfAny(getCytoSeqMainPanel(), true);
		switch ((String) command) {
		case "CALL_INIT":
			// Runs only while the main panel is not loaded, so a repeated CALL_INIT does not
			// register the system tracks and button listeners again.
			if (!cytoSeqMainPanel.isLoaded()) {
				cytoSeqMainPanel.init();
				init();
			}
			break;
		case "RESET_GENOMIC_VIEW":
			// Marks both horizontal and vertical data as not loaded.
			resetGenomicView(false);
			break;
		default:
			break;
		}
	}

	private void resetGenomicView(boolean isAllDataLoaded) {
		getCytoSeqMainPanel().getGenomicViewChartPanel().setAllHorizontalDataLoaded(isAllDataLoaded);
		getCytoSeqMainPanel().getGenomicViewChartPanel().setAllVerticalDataLoaded(isAllDataLoaded);
	}

	@Override
	public String getCurrentLocation() {
		return GenomicLocationController.getInstance().getCurrentLocationInString();
	}

	@Override
	public void setCurrentTableModel(AbstractTableModel tableModel) {
		this.currentTableModel = tableModel;
		getCytoSeqMainPanel().setCurrentTableModel(getCurrentTableModel());
	}

	public AbstractTableModel getCurrentTableModel() {
		return currentTableModel;
	}

	@Override
	public void setCurrentTable(JTable currentTable) {
		this.currentTable = currentTable;
		// updateCharts reads the current table from the main panel, so this forwarding must happen
		// before any next/previous move.
		getCytoSeqMainPanel().setCurrentTable(getCurrentTable());
	}

	@Override
	public JTable getCurrentTable() {
		return currentTable;
	}

	@Override
	public void setJobArguments(JobArguments arguments) {
		this.jobArguments = arguments;
		getCytoSeqMainPanel().setJobArguments(arguments);

	}

	public JobArguments getJobArguments() {
		return jobArguments;
	}

	@Override
	public void setTabKey(String tabKey) {
		this.tabKey = tabKey;
	}

	@Override
	public void setTriageMenuMap(HashMap<String, List<JMenuItem>> triageMenuMap) {
		this.triageMenuMap = triageMenuMap;

	}

	public HashMap<String, List<JMenuItem>> getTriageMenuMap() {
		return triageMenuMap;
	}

	public String getTabKey() {
		return tabKey;
	}

	@Override
	public JTextField getLocTxtField() {
		// Returns null when the main panel has no location setting panel.
		if (getCytoSeqMainPanel().getLocationSettingPanel() != null) {
			return getCytoSeqMainPanel().getLocationSettingPanel().getLocTxtField();
		} else {
			return null;
		}
	}

	@Override
	public JComponent getNavigationPanel() {
		// Only the previous feature button is returned as the navigation component.
		return getCytoSeqMainPanel().getPreviousFeatureButton();
		
	}

	@Override
	public JButton getPopupButton() {
		return null;
	}
	
	public JLabel getFooterLabel() {
		return footerLabel;
	}
	@Override
	public void setBookmarkMenu(JButton bookmarkButton) {
		// The button must be a BookmarkMenuButton or null, or the cast throws. A null is stored,
		// but the main panel is updated only when both the panel and the button are non-null.
		this.bookmarkMenu = (BookmarkMenuButton)bookmarkButton;
		if(cytoSeqMainPanel != null && bookmarkButton != null) {
			cytoSeqMainPanel.setBookmarkMenu(getBookmarkMenu());
		}
		
	}

	public BookmarkMenuButton getBookmarkMenu() {
		return bookmarkMenu;
	}
}

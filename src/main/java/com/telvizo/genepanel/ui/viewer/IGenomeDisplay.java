package com.telvizo.genepanel.ui.viewer;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.GPRException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * A genome viewer as its host (the triage view) sees it: the host loads the job's data and tracks into it, moves
 * it to loci, couples it to its results table and keeps its settings.
 */
public interface IGenomeDisplay {

	/** Gives the viewer its host window and a file to show. */
	void setViewComponent(JFrame mainFrame, File file);

	/** @return the viewer's panel */
	JPanel getContentPane();

	/** Moves to a locus "chr:start-stop". */
	void zoomToLocus(String locus);

	/** Moves to a locus. */
	void zoomToLocus(String chrName, int start, int end);

	/** Highlights a region by moving to it. */
	void highlight(String chrName, int start, int end, String title, int flankLength);

	/** @return the current locus "chr:start-stop" */
	String getCurrentLocus();

	/** Clears the selected region and highlights. */
	void clearHighlights();

	/** Redraws the viewer. */
	void refresh();

	/** Registers the host's side of the previous/next feature buttons. */
	void registerSelectionAction(SelectionAction selectionAction);

	/** Loads one file. */
	void loadFile(String filePath, FileType fileType) throws GPRException;

	/** Loads track files (kinds in the parallel list) and applies the saved settings. */
	void loadFile(ArrayList<String> trackFileList, ArrayList<FileType> fileTypes);

	/** Sets the reference genome file. */
	void setGenomeFile(String filePath, String genome);

	/** Saves a PNG picture of the viewer. */
	void saveSnapshot(File file) throws GPRException;

	/** @return the viewer's menu for the host's menu bar, or null */
	JMenu getViewerMenu();

	/** Adds a region to highlight. */
	void addRegionForHighlight(RegionForHighlight highlightRegion);

	/** Shows or hides the viewer's popup button. */
	void togglePopupButton();

	/** Replaces a loaded file by another. */
	void replaceFile(String oldFilePath, String newFilePath, FileType type) throws GPRException;

	/** Removes loaded files. */
	void removeFiles(boolean removeAllTracks, boolean saveSettings) throws GPRException;

	/** Enables or disables the previous-feature button. */
	void enableDisablePreviousFeatureButton(boolean flag);

	/** Enables or disables the next-feature button. */
	void enableDisableNextFeatureButton(boolean flag);

	/** Sets the categories of the shown features. */
	void setCategories(String[] categories);

	/** @return true when the file is loaded already */
	boolean isAlreadyLoaded(String filePath);

	/** @return the viewer's name */
	String getName();

	/** Loads the sample's data files (keys ABERRATION_DATA, LOH, SCATTER_PLOT, B-ALLELE, no_of_clones, ...). */
	void loadFile(HashMap<String, String> dataSourceFiles);

	/** Hands the sample's data files to the data panels. */
	void setDataSourceFiles(HashMap<String, String> dataSourceFiles);

	/** @return the layout, track and display settings to keep for the next session */
	HashMap<Object, Object> getUserSettingsMap();

	/** Releases the viewer's resources; the viewer is not used afterwards. */
	void flushResources();

	/** @return the picture of all chromosomes for a report */
	BufferedImage getImageListForListOfChromosomes();

	/** Runs a command: "CALL_INIT" or "RESET_GENOMIC_VIEW". */
	void executeCommand(Object command);

	/** @return the current location "chr:start-stop" */
	String getCurrentLocation();

	/** Sets the model of the host's results table. */
	void setCurrentTableModel(AbstractTableModel tableModel);

	/** Sets the host's results table. */
	void setCurrentTable(JTable currentTable);

	/** @return the host's results table */
	JTable getCurrentTable();

	/** Sets the job shown. */
	void setJobArguments(JobArguments arguments);

	/** Sets the key of the host tab holding the viewer. */
	void setTabKey(String tabKey);

	/** Sets the host's triage menu items by menu name. */
	void setTriageMenuMap(HashMap<String, List<JMenuItem>> triageMenuMap);

	/** @return the host's triage menu items by menu name */
	HashMap<String, List<JMenuItem>> getTriageMenuMap();

	/** @return the location text field */
	JTextField getLocTxtField();

	/** @return the navigation component (the previous-feature button) */
	JComponent getNavigationPanel();

	/** @return the popup button, or null */
	JButton getPopupButton();

	/** Sets the bookmark button. */
	void setBookmarkMenu(JButton bookmarkButton);
}

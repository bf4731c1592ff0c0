package com.telvizo.gui;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.viewer.FileType;
import com.telvizo.genepanel.ui.viewer.SelectionAction;
import com.telvizo.genepanel.ui.viewer.SureCallGenomeBrowser;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Triage view of one job: the table of the job's calls over the genome browser. Selecting a call zooms the
 * browser to it; the browser's previous/next feature buttons move the table's selection.
 */
public class LiteCytoSeqTriageView extends JPanel implements SelectionAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the job's calls file
	 */
	public static final String CALLS_FILE = "calls.txt";

	private final String jobFolder;
	private final JTable callTable;
	private final DefaultTableModel callTableModel;
	private final SureCallGenomeBrowser browser;

	/**
	 * Builds the view on a job folder: reads its calls, builds the browser from CytoSeq-Context.xml and loads
	 * the job's files into it.
	 * 
	 * @param jobFolder
	 *            - folder with calls.txt, structuredLogRatios.txt, SNPOutPut.txt, analyzabletarget.bed
	 */
	public LiteCytoSeqTriageView(String jobFolder) {
		// Made absolute once, so every file path and the job name built below use the same folder.
		this.jobFolder = new File(jobFolder).getAbsolutePath();
		callTableModel = createCallTableModel(new File(this.jobFolder, CALLS_FILE));
		callTable = new JTable(callTableModel);
		// Single selection makes getSelectedRow the one row that act, isEndLocation and
		// getCurrentChrStartStop work on.
		callTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		callTable.getSelectionModel().addListSelectionListener(e -> {
			// Only the final event of a selection change is handled, not the intermediate ones
			// during a drag.
			if (!e.getValueIsAdjusting()) {
				updateFeatureButtons();
				// after the browser's own move to the next/previous call, as the browser expects
				SwingUtilities.invokeLater(this::zoomToSelectedCall);
			}
		});

		// the whole of chr1 (the aberration panel's threshold lines span twice the first window) and the saved
		// frame sizes, before the context builds the panels and frames
		GenomicLocationController.getInstance().setCurrentLocation("chr1", 1, GenomeBuild.getChrMaxStop("chr1"));
		CytoSeqUtil.getAndSetTriageUserSettings();
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("CytoSeq-Context.xml");
		CytoSeqMainPanel mainPanel = context.getBean(CytoSeqMainPanel.class);
		mainPanel.setCytoSeqContext(context);
		browser = new SureCallGenomeBrowser(mainPanel);
		browser.setJobArguments(new JobArguments(this.jobFolder, new File(this.jobFolder).getName(), AnalysisType.CNV));
		browser.setJobFolderPath(this.jobFolder);
		browser.setCurrentTable(callTable);
		browser.setCurrentTableModel(callTableModel);
		browser.registerSelectionAction(this);
		browser.executeCommand("CALL_INIT");
		browser.loadFile(getDataFiles());
		// The target BED is loaded as a track, separately from the keyed data files.
		browser.loadFile(new ArrayList<String>(Arrays.asList(new File(this.jobFolder, "analyzabletarget.bed").getPath())),
				new ArrayList<FileType>(Arrays.asList(FileType.Track)));

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(callTable), browser);
		// The table gets 140 pixels; the rest of the height goes to the browser.
		splitPane.setDividerLocation(140);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * The data files of the job, keyed as the browser's data panels read them
	 */
	private HashMap<String, String> getDataFiles() {
		HashMap<String, String> dataFiles = new HashMap<String, String>();
		String calls = new File(jobFolder, CALLS_FILE).getPath();
		dataFiles.put("ABERRATION_DATA", calls);
		// The aberration and LOH panels read the same calls file.
		dataFiles.put("LOH", calls);
		dataFiles.put("SCATTER_PLOT", new File(jobFolder, "structuredLogRatios.txt").getPath());
		dataFiles.put("B-ALLELE", new File(jobFolder, "SNPOutPut.txt").getPath());
		dataFiles.put("no_of_clones", "1");
		return dataFiles;
	}

	/**
	 * Table of the calls: suppressed flag, chromosome, start, end, type, log ratio and copy number.
	 */
	private static DefaultTableModel createCallTableModel(File callsFile) {
		Object[] columns = { Messages.getMessage(150321), Messages.getMessage("CHROM"), Messages.getMessage("START"),
				Messages.getMessage("END"), "Type", "Log ratio", "Copy number" };
		DefaultTableModel model = new DefaultTableModel(columns, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Column 0 shows as a check box and columns 2 and 3 sort as numbers. Log ratio and
				// copy number stay text and sort as text.
				return column == 0 ? Boolean.class : column == 2 || column == 3 ? Integer.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// Read-only, because the table is only used to select calls.
				return false;
			}
		};
		try {
			for (String line : Files.readAllLines(callsFile.toPath())) {
				String[] p = line.split("\t");
				// Header lines, lines not starting with "chr", and lines with fewer than seven
				// fields are skipped.
				if (!line.startsWith("chr") || p.length < 7) {
					continue;
				}
				// Field 10, when present, is the suppressed flag. Anything but "true" in any case
				// gives false.
				boolean suppressed = p.length > 10 && Boolean.parseBoolean(p[10]);
				// Positions may be written as decimals and are truncated, so "1200.0" gives 1200.
				// Field 6 is the type, 3 the log ratio and 5 the copy number.
				model.addRow(new Object[] { suppressed, p[0], (int) Double.parseDouble(p[1]), (int) Double.parseDouble(p[2]),
						p[6], p[3], p[5] });
			}
		} catch (IOException e) {
			// readAllLines fails before any row is added, so an unreadable file leaves an empty
			// table instead of failing the view.
			System.err.println("Could not read the calls file " + callsFile + ": " + e);
		}
		return model;
	}

	/**
	 * Selects the first call; the browser zooms to it.
	 */
	public void showFirstCall() {
		if (callTable.getRowCount() > 0) {
			callTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * The browser's previous/next feature buttons follow the selected row (none before the first, none after the last).
	 */
	private void updateFeatureButtons() {
		int row = callTable.getSelectedRow();
		if (row >= 0) {
			// Previous is enabled only after row 0, and next only before the last row.
			browser.enableDisablePreviousFeatureButton(row > 0);
			browser.enableDisableNextFeatureButton(row < callTable.getRowCount() - 1);
			callTable.scrollRectToVisible(callTable.getCellRect(row, 0, true));
		}
	}

	private void zoomToSelectedCall() {
		String locus = getCurrentChrStartStop();
		if (locus != null) {
			browser.zoomToLocus(locus);
		}
	}

	/**
	 * Moves the selection to the next ("N->...") or previous ("P->...") call.
	 */
	@Override
	public void act(String highlightedLocus) {
		// Only the "P->" prefix is checked; any other text moves forward. With no selection, -1 +
		// 1 selects row 0, and a move past either end is ignored.
		int row = callTable.getSelectedRow() + (highlightedLocus.startsWith("P->") ? -1 : 1);
		if (row >= 0 && row < callTable.getRowCount()) {
			callTable.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * True when the selected call is the first or the last row.
	 */
	@Override
	public boolean isEndLocation() {
		int row = callTable.getSelectedRow();
		// No selection (-1) also counts as an end.
		return row <= 0 || row >= callTable.getRowCount() - 1;
	}

	/**
	 * The selected call as chr:start-end, or null without a selection.
	 */
	@Override
	public String getCurrentChrStartStop() {
		int row = callTable.getSelectedRow();
		if (row < 0) {
			return null;
		}
		// Gives, for example, "chr7:1200-3400" from columns 1 to 3.
		return callTable.getValueAt(row, 1) + ":" + callTable.getValueAt(row, 2) + "-" + callTable.getValueAt(row, 3);
	}

	public SureCallGenomeBrowser getBrowser() {
		return browser;
	}

	public JTable getCallTable() {
		return callTable;
	}
}

package com.telvizo.gui.dialog;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.ChartPanel;
import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * The "addCallDialog" command: shows the selected region's chromosome, start and stop, the call type (gain or
 * loss, LOH for a region of the LOH panel) and the copy number. OK hands the new or edited call to
 * CytoSeqUtil.refreshGeneView so every view draws it; Back and Cancel write isBackAddCall / isCancelAddCall into
 * the command context.
 */
public class AddCallDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final CommandContext context;
	private final boolean lohCall;
	private final String chr;
	private final double start;
	private final double stop;
	private final double meanLogRatio;
	private final JComboBox<String> typeBox;
	private final JSpinner copyNumberSpinner;
	private final GPRButton okButton = new GPRButton();

	/**
	 * Runs the command: shows the dialog for the region the context describes until the user closes it.
	 */
	public static void showDialog(CommandContext context) {
		new AddCallDialog(context).setVisible(true);
	}

	/**
	 * @param context
	 *            - the add-call parameters (chr, start, stop, callType, type, INTERVAL_TYPE, copynumner,
	 *            ORIGINAL_CHR/START/STOP, jobArguements, cytoSeqMainPanel)
	 */
	public AddCallDialog(CommandContext context) {
		// A "type" entry marks an edit of an existing call. It chooses the title here and the
		// replaced call in addCall.
		super(MainApp.triageFrame, Messages.getMessage(context.get("type") != null ? BPMessageKeys.EDIT_CALL : BPMessageKeys.ADD_CALL), true);
		this.context = context;
		// Both outcome flags start as false, so OK or closing the window leaves them false.
		context.put("isCancelAddCall", false);
		context.put("isBackAddCall", false);
		lohCall = "LOH".equals(context.get("callType"));
		chr = String.valueOf(context.get("chr"));
		// Missing values read as 0; a non-numeric value throws NumberFormatException.
		start = number(context.get("start"));
		stop = number(context.get("stop"));

		// mean log ratio of the region's probes; without probes OK is disabled (CytoSeqUtil.validateInterval)
		Interval region = new Interval(chr, start, stop);
		region.setType(lohCall ? "LOH" : null);
		JobArguments job = (JobArguments) context.get("jobArguements");
		// Without job arguments no probes are read and the mean log ratio stays 0.
		Map<String, List<Interval>> probes = job == null ? null : CytoSeqUtil.getProbesFromFile(job.getJobFolder(), region, okButton);
		meanLogRatio = lohCall || probes == null ? 0 : CytoSeqUtil.calculateMeanLogRatio(probes.get("interval"));

		String gain = Messages.getMessage(BPMessageKeys.GAIN_TEXT);
		String loss = Messages.getMessage(BPMessageKeys.LOSS_TEXT);
		typeBox = new JComboBox<String>(lohCall ? new String[] { Messages.getMessage(BPMessageKeys.LOH_TEXT) } : new String[] { gain, loss });
		Object intervalType = context.get("INTERVAL_TYPE");
		// A given interval type wins, with "DEL" choosing loss and any other value gain. Otherwise
		// the sign of the mean decides, and 0 gives loss.
		typeBox.setSelectedItem(intervalType != null ? ("DEL".equals(intervalType) ? loss : gain) : (meanLogRatio > 0 ? gain : loss));
		typeBox.setEnabled(!lohCall);
		double copyNumber = number(context.get("copynumner"));
		// A missing, zero or NaN copy number falls back to 2 * 2^meanLogRatio: a ratio of 1 gives
		// 4, -1 gives 1, and 0 gives 2.
		if (!(copyNumber > 0)) {
			copyNumber = Math.round(2 * Math.pow(2, meanLogRatio));
		}
		// The upper bound grows past 99, so a larger given copy number is still a valid spinner
		// value.
		copyNumberSpinner = new JSpinner(new SpinnerNumberModel((int) copyNumber, 0, Math.max(99, (int) copyNumber), 1));

		JPanel form = new JPanel(new GridLayout(0, 2, 10, 6));
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(form, Messages.getMessage("CHROM"), new JLabel(chr));
		// %.0f rounds only for display; the call keeps the unrounded start and stop.
		addRow(form, Messages.getMessage("START"), new JLabel(String.format("%.0f", start)));
		addRow(form, Messages.getMessage("END"), new JLabel(String.format("%.0f", stop)));
		addRow(form, Messages.getMessage(300202), typeBox);
		addRow(form, Messages.getMessage(300203), copyNumberSpinner);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton backButton = new JButton(Messages.getMessage(300204));
		backButton.addActionListener(e -> close("isBackAddCall"));
		okButton.setText(Messages.getMessage(BPMessageKeys.OK));
		okButton.addActionListener(e -> addCall());
		JButton cancelButton = new JButton(Messages.getMessage(BPMessageKeys.CANCEL_TEXT));
		cancelButton.addActionListener(e -> close("isCancelAddCall"));
		buttons.add(backButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static void addRow(JPanel form, String caption, JComponent value) {
		form.add(new JLabel(caption));
		form.add(value);
	}

	private static double number(Object value) {
		return value == null ? 0 : Double.parseDouble(String.valueOf(value));
	}

	/** Back or Cancel: the outcome flag for the post command action. */
	private void close(String outcome) {
		context.put(outcome, true);
		dispose();
	}

	/**
	 * OK: builds the call as the data providers parse one (log ratio signed by gain/loss, copy number, type
	 * AMP/DEL/LOH), closes the region and hands the call, with the call it replaces, to every view.
	 */
	private void addCall() {
		// Compared by the shown text, because the box holds localized strings.
		boolean isLoss = typeBox.getSelectedItem().equals(Messages.getMessage(BPMessageKeys.LOSS_TEXT));
		String type = lohCall ? "LOH" : isLoss ? "DEL" : "AMP";
		// The sign follows the chosen type, not the measured ratio: a loss over probes averaging
		// 0.3 is stored as -0.3.
		double logRatio = isLoss ? -Math.abs(meanLogRatio) : Math.abs(meanLogRatio);
		Interval call = new Interval(chr, start, stop, logRatio, (Integer) copyNumberSpinner.getValue(), type, false);
		// The replaced call is identified only by its original chromosome, start and stop.
		Interval old = context.get("type") == null ? null
				: new Interval(String.valueOf(context.get("ORIGINAL_CHR")), number(context.get("ORIGINAL_START")), number(context.get("ORIGINAL_STOP")));
		String kind = lohCall ? Messages.getMessage(152075) : type;

		CytoSeqMainPanel panel = (CytoSeqMainPanel) context.get("cytoSeqMainPanel");
		CytoSeqUtil.clearSelectedRegionIfAny(panel, true);
		CytoSeqUtil.refreshGeneView(panel, old, old == null ? new ArrayList<Interval>() : Arrays.asList(old), kind, call);
		if (call.equals(old)) {
			// same place: the providers add the new call before removing the old one, so add it again
			CytoSeqUtil.refreshGeneView(panel, null, new ArrayList<Interval>(), kind, call);
		}
		// the genome view first: it redraws every chromosome through the renderers' shared call map, which the
		// data panels must fill last (a call is selected from it)
		List<ChartPanel> views = new ArrayList<ChartPanel>(panel.getAllChartPanelsList());
		Collections.reverse(views);
		for (ChartPanel chartPanel : views) {
			chartPanel.genomicLocationUpdate();
		}
		// drawn: the views stop reloading every chromosome on each move
		CytoSeqUtil.clearSelectedRegionIfAny(panel, true);
		dispose();
	}
}

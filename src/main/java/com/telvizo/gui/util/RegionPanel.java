/*
 * Shows the selected chart region as a header with its chromosome and rounded x range, a summary
 * line, and a close button. The summary is either the mean log ratio or an LOH placeholder, plus
 * the point count, and it comes from probes read out of the marker's job folder. The constructor
 * lays out the labels, and setRegionInterval refreshes their HTML text. Building the summary also
 * writes the computed log ratio and point count back into the marker's interval. The close button
 * is built lazily and clears the selected region through the main panel, which it looks up in the
 * region selector's data map.
 */
package com.telvizo.gui.util;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.datapanels.renderer.RegionSelector;
import com.telvizo.gui.datapanels.renderer.SCRectangularRegionMarker;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * Region selection panel - show interval and region summary
 */

public class RegionPanel extends JPanel {
    private static final String CLOSE_16X16_PNG = "close_16x16.png";

    private static final String NUMBER_OF_POINTS = Messages.getMessage(152285);

    private static final String LOG_RATIO = Messages.getMessage(152488) + " : ";

    private static final String LOH_SCORE = Messages.getMessage(152287);

    private static final long serialVersionUID = 1L;
    private JLabel              regionValueLabel;
    private JideButton          closeButton;
    private JLabel              intervalDetailsLabel;

    private final RegionSelector regionSelector;

    /**
     * create a new Region Panel
     * 
     * @param region
     * @param marker
     */
    public RegionPanel(final RegionSelector region, final SCRectangularRegionMarker marker){
        // Must be assigned before getCloseButton() runs below, because that method reads the
        // selector's data map.
        regionSelector = region;

        this.setBackground(RegionSelector.REGION_POPUP_HEADER_COLOR);
        this.setLayout(new BorderLayout());

        final JLabel label = new JLabel(Messages.getMessage(152174));
        label.setForeground(Color.white);
        regionValueLabel = new JLabel();
        regionValueLabel.setForeground(Color.white);
        // In a left-to-right layout the range label sits on the left, the close button on the
        // right and the details label along the bottom.
        this.add(regionValueLabel, BorderLayout.BEFORE_LINE_BEGINS);
        this.add(getCloseButton(), BorderLayout.AFTER_LINE_ENDS);
        intervalDetailsLabel = new JLabel();
        intervalDetailsLabel.setForeground(Color.white);
        this.add(intervalDetailsLabel, BorderLayout.PAGE_END);

        // With a null marker both labels stay empty until setRegionInterval is called.
        if(marker != null) setRegionInterval(marker);
    }

    /**
     * Set current Panel Data for the Selected Region
     * 
     * @param marker
     */
    public void setRegionInterval(SCRectangularRegionMarker marker){
        // getXInterval() is dereferenced without a check, so a non-null marker must carry an x
        // interval.
        if(marker == null) return;
        String chr = "";

        // The chromosome stays empty when the marker has no interval, but the x range is still
        // shown.
        if(marker.getInterval() != null) chr = marker.getInterval().getChr();

        // "%.0f" rounds to a whole number, so a minimum of 1234.6 shows as 1235.
        final String start = String.format("%.0f", marker.getXInterval().getMin());
        final String end = String.format("%.0f", marker.getXInterval().getMax());
        regionValueLabel.setText("<HTML><u>" + chr + " : " + start + " - " + end + "</u>&nbsp;</HTML>");

        // Yields "<HTML></HTML>" when getIntervalDetails returns its empty summary.
        intervalDetailsLabel.setText("<HTML>" + getIntervalDetails(marker) + "</HTML>");

        this.repaint();

    }

    /**
     * Get interval details from interval
     * 
     * @param marker Interval
     * @return String View
     */
    private String getIntervalDetails(SCRectangularRegionMarker marker){
        String summary = "";

        // Every missing piece (interval, job arguments, probes) returns the empty summary rather
        // than failing.
        if(marker == null || marker.getInterval() == null) return summary;

        final JobArguments jobArgs = marker.getJobArguments();
        if(jobArgs == null) return summary;

        // The returned map's "interval" entry is read as the list of probes that fall inside the
        // marker's interval.
        final Map probesInRegion = CytoSeqUtil.getProbesFromFile(jobArgs.getJobFolder(),
                marker.getInterval(), null);
        if(probesInRegion == null || probesInRegion.isEmpty()) return summary;

        final double logRatio = CytoSeqUtil.calculateMeanLogRatio((List) probesInRegion.get("interval"));
        // Side effect: each refresh rereads the probes and overwrites the interval's stored log
        // ratio and point count.
        marker.getInterval().setLogratio(logRatio);

        marker.getInterval().setNumberOfPoints(((List) probesInRegion.get("interval")).size());
        // Four fixed decimals, so 0.5 shows as "0.5000" and 0.123456 as "0.1235".
        final String displayRatio = new DecimalFormat("0.0000").format(logRatio);
        String data;
        // The type must be non-null before isLOH() is consulted; LOH intervals show "NA" instead
        // of the log ratio.
        if(marker.getInterval() != null && marker.getInterval().getType() != null && marker.getInterval().isLOH()) data = LOH_SCORE
                + "NA";
        else data = LOG_RATIO + displayRatio;

        return data + "<Br/>" + NUMBER_OF_POINTS + ((List) probesInRegion.get("interval")).size();

    }

    /**
     * Create default close button
     * 
     * @return button
     */
    public JideButton createCloseButton(final CytoSeqMainPanel mainPanel){

        // The icon is loaded by file name through CytoSeqUtil.
        final JideButton button = new JideButton(CytoSeqUtil.getImageIcon(RegionPanel.CLOSE_16X16_PNG));
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setOpaque(false);
        button.setBorder(BorderFactory.createLineBorder(Color.green));
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));

        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e){
                // With no main panel the button is shown but clicking it does nothing.
                if(mainPanel != null){
                    CytoSeqUtil.clearSelectedRegionIfAny(mainPanel, true);
                }
            }
        });

        return button;
    }

    /**
     * Region Selection Close button
     * 
     * @return button
     */
    public JideButton getCloseButton(){
        // Created once and cached; the first call comes from the constructor, which adds it to the
        // layout.
        if(closeButton == null){
            CytoSeqMainPanel panel = null;
            // A missing data map or a missing "cytoSeqMainPanel" entry leaves the panel null; a
            // value of another type makes this cast throw ClassCastException.
            if(regionSelector.getDataMapForAddCall() != null)
                panel = (CytoSeqMainPanel) regionSelector.getDataMapForAddCall().get("cytoSeqMainPanel");
            setCloseButton(createCloseButton(panel));
        }
        return closeButton;
    }

    /**
     * Only swaps the stored reference; the button already added to the layout stays there.
     */
    public void setCloseButton(JideButton closeButton){
        this.closeButton = closeButton;
    }
}

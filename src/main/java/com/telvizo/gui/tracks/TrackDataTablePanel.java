/*
 * Shows the records of one genome track in a sortable, filterable JIDE table, with a track chooser
 * above and a row-count and location status line below. The panel registers with the
 * GenomicLocationController singleton, so each location change while visible calls loadData, which
 * goes through refreshUI. There a worker thread waits on the event dispatch thread while
 * refreshTable resolves the track and reads either its in-view records or the whole current
 * chromosome. setDataInTable rebuilds the table whenever the track differs from the one its model
 * was built for. findTrack and setSelectedTrack keep the track and the selection string in step
 * with each other.
 */
package com.telvizo.gui.tracks;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.cytoband.GenomicLocationListener;
import com.telvizo.gui.util.BPMessageKeys;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import savant.api.data.Record;
import savant.controller.TrackController;
import savant.data.DataTableModel;
import savant.util.Range;
import savant.view.tracks.Track;

public class TrackDataTablePanel extends JPanel implements GenomicLocationListener {

    private static final long serialVersionUID = 1L;

    /**
     * When true, refreshTable loads the whole current chromosome; when false, only the records in
     * the visible range. The two radio buttons toggle it through the shared listener.
     */
    private boolean showCompleteChrData = false;
    private SortableTable table;
    private String selectedTrack;
    private Track track;    
    private Track tableTrack; // the track whose data source the table model was built for
    private JRadioButton radioCurrent, radioAll;
    private JComboBox<String> trackComboBox;
    private QuickTableFilterField tableFilter;
    private JLabel recordNumberLabel, locationLabel;
    private GenomicLocationController glc = GenomicLocationController.getInstance();
    private CytoSeqMainPanel mainPanel;
    
    public TrackDataTablePanel(CytoSeqMainPanel mainPanel) {
        this.mainPanel = mainPanel;
        glc.addGenomicLocationListener(this);
        // With both track and selection null, this runs findTrack's first-time branch, which takes
        // the first track of the first track frame and sets the selection to its name. That lets
        // the combo box preselect it and create_TablePanel build a model for it.
        setSelectedTrack(null);// at top as required for trackComboBox
        setLayout(new BorderLayout());
        // The selection panel must be built first, because it creates the filter field that
        // create_TablePanel hands the table model to.
        add(create_SelectionPanel(), BorderLayout.NORTH);
        add(create_TablePanel(), BorderLayout.CENTER);
        add(create_StatusMessagePanel(), BorderLayout.SOUTH);
    }

    private JPanel create_SelectionPanel() {
        JPanel selectionPanel = new JPanel(new GridBagLayout());
        setStyle(selectionPanel, ":agilentlaf:Introduction");
        createTrackComboBox();
        createSelectionButtons();
        createTableFilter();
        addListeners();
        selectionPanel.add(new JLabel(Messages.getMessage(BPMessageKeys.TRACK) + ": "), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
        selectionPanel.add(getTrackComboBox(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        selectionPanel.add(getTableFilter(), new GridBagConstraints(4, 0, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        return selectionPanel;
    }

    private void createTableFilter() {
        setTableFilter(new QuickTableFilterField());
        getTableFilter().setShowMismatchColor(true);
        getTableFilter().setPreferredSize(new Dimension(200, 21));
        getTableFilter().setHintText(Messages.getMessage(BPMessageKeys.SEARCH));
    }

    /**
     * Both buttons share a ButtonGroup, so selecting one deselects the other; "current zoom"
     * starts selected, matching showCompleteChrData being false.
     */
    private void createSelectionButtons() {
        radioCurrent = new JRadioButton(Messages.getMessage(BPMessageKeys.CURRENT_ZOOM), true);
        radioAll = new JRadioButton(Messages.getMessage(BPMessageKeys.ALL));
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioCurrent);
        bg.add(radioAll);
    }

    private void createTrackComboBox() {
        setTrackComboBox();
        setStyle(getTrackComboBox(), ":bizlaf:Separated");
        getTrackComboBox().setSelectedItem(getSelectedTrack());
        getTrackComboBox().setPreferredSize(new Dimension(270, 25));
    }
    
    private JPanel create_StatusMessagePanel() {
        JPanel statusMessagePanel = new JPanel(new BorderLayout());
        setRecordNumberLabel(new JLabel());
        setLocationLabel(new JLabel());
        statusMessagePanel.add(getRecordNumberLabel(), BorderLayout.WEST);
        statusMessagePanel.add(getLocationLabel(), BorderLayout.EAST);
        setStyle(statusMessagePanel, ":agilentlaf:Introduction");
        return statusMessagePanel;    
    }

    /**
     * Builds the table for the current track, or an empty placeholder when there is none, so the
     * center slot always holds a component for setDataInTable to swap.
     */
    private JScrollPane create_TablePanel() {
        JScrollPane scrollPanel = null;
        if (getTrack() != null) {
            DataTableModel tableModel = new DataTableModel(getTrack().getDataSource()) {
                private static final long serialVersionUID = 1L;
                
                // Renames column 0 to "Chromosome"; every other column keeps the name the data
                // model gives it.
                public String getColumnName(final int col) {
                    if (col == 0) {
                        return "Chromosome";
                    }
                    return super.getColumnName(col);
                }
            };
            
         // Setting the row limit to Integer.MAX_VALUE lets the model take any number of records,
         // as whole-chromosome mode may return many.
         tableModel.setMaxRows(Integer.MAX_VALUE);
        // Remembering which track the model was built for lets setDataInTable detect when the
        // displayed track has changed.
        tableTrack = getTrack();
        getTableFilter().setTableModel(tableModel);
        // The table views the filter's display model rather than the raw model, so quick-filter
        // text narrows both the rows and the count reported in refreshUI.
        setTable(new SortableTable(getTableFilter().getDisplayTableModel()));
        getTable().setSurrendersFocusOnKeystroke(true);
        getTable().setRowResizable(true);
        getTable().setVariousRowHeights(true);
        getTable().setSelectInsertedRows(false);
            AutoFilterTableHeader header = new AutoFilterTableHeader(getTable());
            header.setFont(header.getFont().deriveFont(Font.BOLD));
            header.setAutoFilterEnabled(true);
            header.setUseNativeHeaderRenderer(true);
            header.setAllowMultipleValues(true);
            getTable().setTableHeader(header);
        scrollPanel = new JScrollPane(getTable());
        scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPanel.setCorner(JScrollPane.UPPER_RIGHT_CORNER, TableColumnChooser.getTableColumnChooserButton(getTable()));
        } else {
            scrollPanel = new JScrollPane(new JPanel());
        }
        
        return scrollPanel;
    }
    
    /**
     * Resolves the Track for the current selection in three cases: nothing chosen yet, a selection
     * out of step with the track, or both already in step. It returns null when no track can be
     * found.
     */
    public Track findTrack() {
        if (getTrack() == null && getSelectedTrack() == null) {
            // first time find the first track selected basing on the track frames to show table contents.
            List<TrackFrame> trackframeCollection = mainPanel.getTrackDockFrames().getAllDisplayedTrackDockFrames();
            // Falls back to every track frame when no list of displayed frames is available.
            if (trackframeCollection == null) {
                trackframeCollection = mainPanel.getTrackDockFrames().getTrackframeCollection();
            }
            // select the top track only
            if (trackframeCollection != null && !trackframeCollection.isEmpty()) {
                TrackFrame trackFrame = trackframeCollection.get(0);
            if(trackFrame != null){
                Track[] tracks = trackFrame.getTracks();
                File file = trackFrame.getTrackFile();
                String name = file == null ? null : file.getName();
                String trackFilePath = file == null ? null : file.getAbsolutePath();
                System.out.println("@getTrack() name " + name + " path " + trackFilePath);
                if (tracks.length > 0) {
                    setTrack(tracks[0]);
                    // Setting the selection after the track makes isCurrentTrack true inside
                    // setSelectedTrack, so findTrack is not entered again.
                    setSelectedTrack(getTrack().getName());
                    return getTrack();
                }
            }
        }
        } else if (getTrack() == null || !isCurrentTrack()) {
            // The selection is tried first as a track name registered with TrackController, then
            // as the absolute path of a track frame's file.
            setTrack(TrackController.getInstance().getTrack(getSelectedTrack()));
            if (getTrack() == null) {
                setTrack(getTrackFor(getSelectedTrack()));   
            }
            
            if (getTrack() == null) {
                System.err.println(getSelectedTrack() + " track not found");
                // Clearing the selection re-enters findTrack through setSelectedTrack with both
                // fields null. The first-time branch then falls back to the top frame's track and
                // sets the selection to its name, which is what the combo box shows and what is
                // returned below.
                setSelectedTrack(null);
                if(getTrackComboBox() != null && getSelectedTrack() != null){
                    getTrackComboBox().setSelectedItem(getSelectedTrack());
                }
            }
            return getTrack();
        } else if (isCurrentTrack()) {
            return getTrack();
        }

        return null;
    }

    /**
     * Scans displayed frames, or all frames if none are listed, for the first whose track file's
     * absolute path equals trackPath ignoring case, and returns that frame's first track. Frames
     * without a file are skipped, and null is returned when nothing matches or trackPath is null.
     */
    public Track getTrackFor(String trackPath) {
        Track track = null;
        List<TrackFrame> trackframeCollection = mainPanel.getTrackDockFrames().getAllDisplayedTrackDockFrames();
        if (trackframeCollection == null) {
            trackframeCollection = mainPanel.getTrackDockFrames().getTrackframeCollection();
        }
        
        System.out.println("@getTrackFor allDisplayedTrackDockFrames size " + trackframeCollection.size());
        for (TrackFrame trackFrame : trackframeCollection) {
            if (trackFrame == null) {
                continue;
            }
            
            File file = trackFrame.getTrackFile();
            if (file == null) {
                System.err.println("@getTrackFor trackFile found null for trackFrame " + trackFrame.getKey());
                continue;
            }
            String trackFilePath = file.getAbsolutePath();
            System.out.println("@getTrackFor each trackFile path " + trackFilePath);
            if (trackPath == null || trackFilePath == null || !trackPath.equalsIgnoreCase(trackFilePath)) {
                continue;
            }
            
            Track[] tracks = trackFrame.getTracks();
            if (tracks != null && tracks.length > 0) {
                track = tracks[0];
                System.out.println("@getTrackFor trackFile found for trackFrame " + trackFrame.getKey());
                break;
            }
        }
        
       return track; 
    }
    
    /**
     * Requires a non-null track; it compares the track's name with the selection ignoring case,
     * and a null selection gives false.
     */
    private boolean isCurrentTrack() {
        return getTrack().getName().equalsIgnoreCase(getSelectedTrack());
    }

    /**
     * In whole-chromosome mode, the range 0 to Integer.MAX_VALUE covers every position on the
     * controller's current chromosome. A read failure is printed and leaves data null, and that
     * null is what setDataInTable hands to the model.
     */
    public void refreshTable() {
        if (getTrack() == null) {
            setTrack(findTrack());
        }
        if (getTrack() != null) {
           List<Record> data = null;
            if (showCompleteChrData) {
                try {
                    data = getTrack().getDataSource().getRecords(glc.getChrName(), new Range(0, Integer.MAX_VALUE), null, null);
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
           } else {
               data = getTrack().getDataInRange();
           }
        setDataInTable(data);
        } else {
            System.err.println("found track null while refreshing Table");
        }
    }

    private void setDataInTable(List<Record> data) {
        // Replacing the center component also gives the filter a new table model, so the model
        // read below belongs to the current track.
        if (tableTrack != getTrack()) {
            // no table yet, or one built for another track's data source: build it for this track
            remove(((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER));
            add(create_TablePanel(), BorderLayout.CENTER);
            revalidate();
        }
        TableModel tableModel = getTableFilter().getTableModel();
        if (tableModel != null && tableModel instanceof DataTableModel) {
            DataTableModel dtm = (DataTableModel) tableModel;
            if (dtm != null) {
                // Data is dropped when its first record lies on a different chromosome from the
                // controller's current one, for example chr1 records while the view is on chr2. A
                // null or empty list makes get(0) throw, which is caught and also ends in null
                // data.
                try{
                    String chromosomeName = data.get(0).getReference();
                    if(!GenomicLocationController.getInstance().getChrName().equalsIgnoreCase(chromosomeName)){
                        data = null;
                    }
                } catch(Exception e){
                    System.err.println(e.getMessage());
                    data = null;
                }
                
                // fireTableDataChanged makes the filter and the table re-read their rows from the
                // new data.
                dtm.setData(data);
                dtm.fireTableDataChanged();
                getTable().validate();
            }
        }
    }
    
    private void loadData() {
        refreshUI();
    }
    
    /**
     * A new thread blocks in invokeAndWait, so all table, combo and label changes run on the event
     * dispatch thread while the caller returns at once.
     */
    public void refreshUI() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            refreshTable();
                            // Listeners are detached while the items are replaced, because
                            // removeAllItems and addItem fire action events. Those events would
                            // otherwise reach the shared listener and change the selection or
                            // start another load.
                            ActionListener[] existingActionListeners = getTrackComboBox().getActionListeners();
                            for (int i = 0; i < existingActionListeners.length; i++) {
                                getTrackComboBox().removeActionListener(existingActionListeners[i]);
                            }
                            getTrackComboBox().removeAllItems();
                            ArrayList<String> listOfDisplayedTracks = mainPanel.getTrackDockFrames().getTrackDisplayList().getListOfDisplayedTracks();
                            for (int i = 0; i < listOfDisplayedTracks.size(); i++) {
                                getTrackComboBox().addItem(listOfDisplayedTracks.get(i));
                            }
                            for (int i = 0; i < existingActionListeners.length; i++) {
                                getTrackComboBox().addActionListener(existingActionListeners[i]);
                            }
                            // This runs with the listeners attached again, but the listener
                            // reloads only when the chosen name differs from the selection
                            // ignoring case, so reselecting the current track does not loop.
                            getTrackComboBox().setSelectedItem(getSelectedTrack());
                            radioCurrent.setSelected(!showCompleteChrData);
                            radioAll.setSelected(showCompleteChrData);
                            getLocationLabel().setText(glc.getCurrentLocationInString() + " ");
                            if ((getTrack() != null) && (getTable() != null)) {
                                // getRowCount counts the rows left after the quick filter and the
                                // header filters.
                                getRecordNumberLabel().setText(" " + Messages.getMessage(BPMessageKeys.TOTAL_ROWS) + getTable().getRowCount() + " ");
                            } else {
                                getRecordNumberLabel().setText(" " + Messages.getMessage(BPMessageKeys.TOTAL_ROWS_WITH_ZERO));
                            }
                        }
                    });
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    @Override
    public void genomicLocationUpdate() {
        // A hidden panel skips reloading; cleanUpOnClosing hides the panel, which stops these
        // updates.
        if (isVisible()) {
        loadData();
    }
    }

    private void addListeners() {
        // One listener serves the combo box and both radio buttons, telling them apart by event
        // source. Each branch reloads only when the choice actually changes the selection or the
        // mode.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComponent source = (JComponent) e.getSource();
                if (getTrackComboBox().equals(source)) {
                    String selTrack = String.valueOf(getTrackComboBox().getSelectedItem());
                    if (!selTrack.equalsIgnoreCase(getSelectedTrack())) {
                        setSelectedTrack(selTrack);
                        loadData();
                    }
                } else if (radioCurrent.equals(source)) {
                    if (radioCurrent.isSelected() && showCompleteChrData) {
                        showCompleteChrData = false;
                        loadData();
                    }
                } else if (radioAll.equals(source)) {
                    if (radioAll.isSelected() && !showCompleteChrData) {
                        showCompleteChrData = true;
                        loadData();
                    }
                }
            }
        };
        getTrackComboBox().addActionListener(actionListener);
        radioCurrent.addActionListener(actionListener);
        radioAll.addActionListener(actionListener);
    }

    /**
     * The combo box is filled from the displayed tracks at build time; refreshUI later replaces
     * those items with the current list.
     */
    private void setTrackComboBox() {
        ArrayList<String> listOfDisplayedTracks = mainPanel.getTrackDockFrames().getTrackDisplayList().getListOfDisplayedTracks();
        trackComboBox = new JComboBox<String>(listOfDisplayedTracks.toArray(new String[0]));
    }

    public JComboBox<String> getTrackComboBox() {
        return trackComboBox;
    }

    public String getSelectedTrack() {
        return selectedTrack;
    }

    /**
     * Changing the selection looks up the matching track unless the current track already has that
     * name; findTrack handles the fallback when no match exists.
     */
    public void setSelectedTrack(String selectedTrack) {
        this.selectedTrack = selectedTrack;
        if (getTrack() == null || !isCurrentTrack()) {
            setTrack(findTrack());
        }
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public void setRecordNumberLabel(JLabel recordNumberLabel) {
        this.recordNumberLabel = recordNumberLabel;
    }

    public JLabel getRecordNumberLabel() {
        return recordNumberLabel;
    }

    public void setLocationLabel(JLabel locationLabel) {
        this.locationLabel = locationLabel;
    }

    public JLabel getLocationLabel() {
        return locationLabel;
    }

    public SortableTable getTable() {
        return table;
    }

    public void setTable(SortableTable table) {
        this.table = table;
    }

    public QuickTableFilterField getTableFilter() {
        return tableFilter;
    }

    public void setTableFilter(QuickTableFilterField tableFilter) {
        this.tableFilter = tableFilter;
    }

    private void setStyle(JComponent jComponent, String style) {
        AgilentLafControl.get().setStyle(jComponent, style);
    }

    @Override
    public String getGroupKey() {
        // This key ranks 6 in GenomicLocationListenerSorter, the last of the known groups.
        return "TRACKS_DATA_TABLE";
    }

    /**
     * Hiding stops genomicLocationUpdate from reloading, and clearing the filter text removes the
     * quick filter before the panel is shown again.
     */
    public void cleanUpOnClosing() {
        this.setVisible(false);
        getTableFilter().setText("");
    }

}

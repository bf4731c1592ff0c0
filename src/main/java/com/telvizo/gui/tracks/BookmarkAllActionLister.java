/*
 * Turns every feature in a track's data-source dictionary into a saved gene bookmark when the
 * bound action fires. actionPerformed reads the first track of the TrackFrame given at
 * construction and asks the user to confirm, showing the dictionary size. It then announces the
 * background start and launches a thread that walks the dictionary. That thread saves one Bookmark
 * per entry through MBUtility and logs the elapsed time.
 */
package com.telvizo.gui.tracks;

import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.utility.MBUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import savant.api.adapter.BookmarkAdapter;
import savant.api.adapter.RangeAdapter;
import savant.data.sources.DataSource;
import savant.view.tracks.Track;

class BookmarkAllActionLister implements ActionListener {
    private TrackFrame trackFrame;
    
    public BookmarkAllActionLister(TrackFrame trackFrame) {
        this.trackFrame = trackFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.err.println("in MenuActionLister...");
        // Only the frame's first track is used; its data source supplies both the count shown in
        // the dialog and the dictionary saved later.
        Track track = trackFrame.getTracks()[0];
        if (track == null) {
            System.err.println("In Bookmark All Features :: null track found...");
            return;
        }
        final DataSource ds = (DataSource) track.getDataSource();
        final int dictionaryCount = ds.getDictionaryCount();
        System.out.println("In Bookmark All Features :: dictionaryCount " + dictionaryCount);
        // The count is formatted into the localized confirmation text, so the user sees how many
        // bookmarks will be created before any are saved.
        int userActionNo = JOptionPane.showConfirmDialog(trackFrame, String.format(Messages.getMessage(BPMessageKeys.BOOKMARK_CREATE_CONFIRMATION_MESSAGE), dictionaryCount), Messages.getMessage(BPMessageKeys.BOOKMARK_ALL_FEATURES), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (userActionNo != JOptionPane.YES_OPTION) {
            return;
        }
        JOptionPane.showMessageDialog(trackFrame, Messages.getMessage(BPMessageKeys.BOOKMARK_ALL_FEATURES_STARTED_IN_BACKGROUND), Messages.getMessage(BPMessageKeys.BOOKMARK_ALL_FEATURES), JOptionPane.INFORMATION_MESSAGE);
        // Saving runs on a separate thread, so the event dispatch thread returns right after the
        // start message instead of waiting for every save.
        Thread bookmarkFeaturesThread = new Thread(new Runnable() {
            public void run() {
                String chrName, geneName, type;
                long startMillis, endMillis;
                startMillis = System.currentTimeMillis();
                System.out.println("Bookmark All Features :: start currentTimeMillis" + " " + startMillis);
                // A zero count skips the walk entirely, so nothing is saved and only the timing
                // lines are printed.
                if ((dictionaryCount > 0)) {
                    TreeMap<String, List<BookmarkAdapter>> dictionary = ds.getDictionary();
                    if (dictionary != null) {
                        for (String key : dictionary.keySet()) {
                            for (BookmarkAdapter bookmark : dictionary.get(key)) {
                                chrName = bookmark.getReference();
                                RangeAdapter range = bookmark.getRange();
                                int from = range.getFrom();
                                int to = range.getTo();
                                type = "GENE BOOKMARKS";
                                geneName = bookmark.getAnnotation();
                                // A missing or blank annotation falls back to a display name built
                                // from the chromosome and the from/to coordinates, so every
                                // bookmark still gets a label.
                                if (geneName == null || geneName.trim().isEmpty()) {
                            geneName = CytoSeqUtil.createTrackDisplayName(chrName, from, to);
                        }
                                MBUtility.saveBookMarkAndAddInList(new Bookmark(chrName, from, to, geneName, type));
                            }
                        }
                    }
                }
                endMillis = System.currentTimeMillis();
                System.out.println("Bookmark All Features :: currentTimeMillis" + " " + endMillis);
                // Integer division truncates to whole seconds; for example, 2500 ms elapsed is
                // reported as '2' seconds.
                System.out.println("Bookmark All Features Completed in " + "'" + ((endMillis - startMillis) / 1000) + "'" + " seconds");
            }
        });
        bookmarkFeaturesThread.start();
    }
}

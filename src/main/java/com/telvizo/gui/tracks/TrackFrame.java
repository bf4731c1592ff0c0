package com.telvizo.gui.tracks;

import com.telvizo.gui.components.SureCallComponentListener;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Action;
import javax.swing.JPanel;

import savant.api.data.DataFormat;
import savant.view.swing.Frame;
import savant.view.tracks.TrackCreationEvent;
import savant.view.tracks.TrackFactory;

/**
 * A docked frame for one track file. It keeps the file for its key and text, and the creator so it
 * can be closed.
 */
public class TrackFrame extends Frame {
    private static final long serialVersionUID = 1L;
    
    private BookmarkAllActionLister menuActionListener = new BookmarkAllActionLister(this);
    
    private File trackFile;
    
    private TrackFactory.TrackCreator trackCreator;

    /**
     * Constructor to initialize a frame for the track
     * @param trackName - used as the frame key
     * @param dataFormat - data format passed to the base frame
     */
    public TrackFrame(String trackName, DataFormat dataFormat) {
        super(dataFormat);
        setActionClass(menuActionListener);
        setKey(trackName);
        setAvailableButtons(21);
        setSlidingAutohide(false);
        setInitMode(4);
        setInitSide(1);
        addComponentListener(new SureCallComponentListener());
        CytoSeqUtil.setFrameUserSettingsFromMap(this);
        add(new JPanel());
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(getFrameLandscape());
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is always 100. Height is 5 while squish display is on, otherwise 10.
        return new Dimension(100, TrackPaneMenu.value_showSquish ? 5 : 10);
    }

    public File getTrackFile() {
        return this.trackFile;
    }

    public void setTrackFile(File trackFile) {
        this.trackFile = trackFile;
    }
    
    @Override
    public String toString() {
        // Shows the absolute path once a track file is set, otherwise the base text.
        File file = getTrackFile();
        if (file != null)
            return file.getAbsolutePath();
        else
            return super.toString();
    }

    @Override
    public void handleEvent(TrackCreationEvent ev) {
        // The base frame handles the event before the steps below.
        super.handleEvent(ev);

        switch (ev.getType()) {
        //if the track is loaded successfully 
            case COMPLETED:
                if(!isAborted()){
                	//user settings (color etc.) are only applied to a track that was not aborted
                	CytoSeqUtil.applyLastSessionSettingsIfAny(this);
                }    
            break;
            case CLOSED://If user closes the track
                // The creator is only set for frames built with one, so it can be null here.
                if(getTrackCreator()!=null){
                	getTrackCreator().close();
                } 
            break;
            case FAILED://Track fails to load - so fire close event
                 // On failure the close listener is told to drop the entry from the display list
                 // for good. Then the close runs with a null event.
                 Action closeAction = getCloseAction();
                 if(closeAction!=null && closeAction instanceof TrackFrameCloseListener)
                	 ((TrackFrameCloseListener)closeAction).setRemoveTrackCompletely(true); //Track failed to load so remove it completely
                 if(closeAction!=null)
                	 closeAction.actionPerformed(null);
            break;
            default:
                break;
        }
    }

    public void setTrackCreator(TrackFactory.TrackCreator trackCreator) {
        this.trackCreator = trackCreator;
    }

    public TrackFactory.TrackCreator getTrackCreator() {
        return this.trackCreator;
    }
}

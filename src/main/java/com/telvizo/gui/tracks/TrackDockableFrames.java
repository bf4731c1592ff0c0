/*
 * Builds and keeps the dockable frames that show data tracks, and redraws them whenever the shared
 * genomic location changes. createAllDisplayedTrackDockFrames walks the display list's track
 * strings and resolves each one to a file, either directly or through a track lookup by name. Each
 * resolved file either reuses the frame of an already loaded track or gets a new TrackFrame wired
 * with a close listener, mouse and docking listeners and a track creator. Every frame returned is
 * appended to trackframeCollection, which genomicLocationUpdate redraws on one thread per frame.
 * The display list must be set before either list method is called, and the listeners must be set
 * before frames are built so they get attached.
 */
package com.telvizo.gui.tracks;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.TrackDisplayList;
import com.telvizo.gui.cytoband.GenomicLocationListener;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.utility.BookmarkUtility;
import com.jidesoft.docking.event.DockableFrameListener;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import savant.api.data.DataFormat;
import savant.controller.TrackController;
import savant.util.NetworkUtils;
import savant.util.Range;
import savant.view.swing.Frame;
import savant.view.swing.GraphPane;
import savant.view.tracks.RichIntervalTrack;
import savant.view.tracks.TrackFactory;

public class TrackDockableFrames implements GenomicLocationListener{

	/**
	 * Shared location controller: this object registers with it in the constructor and reads the
	 * chromosome, start and stop from it on every update.
	 */
	GenomicLocationController glc = GenomicLocationController.getInstance();

	/**
	 * Frames redrawn on each location change; both the reuse path and the create path of
	 * createTrackDockingFrame(File, int) append to it.
	 */
	private ArrayList<TrackFrame> trackframeCollection;

	private TrackDisplayList trackDisplayList;
	
	private DockableFrameListener dockableTracklistener;
	
	private MouseInputAdapter mouseTrackListener;
	
	/**
	 * The list is created before registering, so the immediate update finds it non-null; being
	 * empty, that first update draws nothing.
	 */
	public TrackDockableFrames() {
		setTrackframeCollection(new ArrayList<TrackFrame>());
		glc.addGenomicLocationListener(this);
		genomicLocationUpdate();
		BookmarkUtility.initiateBookmarkForOneSeqBrowser();
	}

	/**
	 * Getting all tracks docking frame based on displayed tracks list
	 */
	public ArrayList<TrackFrame> createAllDisplayedTrackDockFrames(){
		
		ArrayList<TrackFrame> dataDockingFrameList = new ArrayList<TrackFrame>();
		ArrayList<String> dataTrackList = null;			
		
		dataTrackList = getTrackDisplayList().getListOfDisplayedTracks();
		
		// Null results are left out; null means the file was missing and an error dialog has
		// already been shown.
		for(int i = 0; i < dataTrackList.size(); i++){				
			TrackFrame df = createTrackDockingFrame(dataTrackList.get(i));
			if (df != null) {
				dataDockingFrameList.add(df);
			}
		}
		
		return dataDockingFrameList;
	}
	
	/**
	 * Unlike the create method, this builds no frames; matching displayed tracks to collected
	 * frames is left to CytoSeqUtil.
	 */
	public List<TrackFrame> getAllDisplayedTrackDockFrames(){
		return CytoSeqUtil.createTrackFrameList(getTrackDisplayList().getListOfDisplayedTracks(), getTrackframeCollection());
	}
	
	/**
	 * A string naming an existing file is used as is; otherwise it is taken as a track name,
	 * looked up with the fixed "hg19" argument, and replaced by that track's saved folder path.
	 * Index -1 means no initial index is set.
	 */
	public TrackFrame createTrackDockingFrame(String trackPath){	
		TrackFrame dataTrackDockingFrame = null;
		int index = -1;	
		File file = new File(trackPath);
		if (file.exists()) {
			dataTrackDockingFrame = createTrackDockingFrame(file, index);
		}else{//not a file path, look the track up by name
			Track currentTrack = Track.getTrackByName(trackPath, "hg19");
			file = new File(currentTrack.getSavedFolderPath());
			dataTrackDockingFrame = createTrackDockingFrame(file, index);
		}
		
		return dataTrackDockingFrame;
	}
	
	/**
	 * Looks for a loaded track by file name first, then by absolute path; a hit reuses that
	 * track's frame, otherwise a new frame is built if the file exists, else null is returned.
	 */
	public TrackFrame createTrackDockingFrame(File file, int index) {

		String name = file.getName();
		String key = file.getAbsolutePath();
		savant.view.tracks.Track savantTrack = TrackController.getInstance().getTrack(name);
		if (savantTrack == null) {
			savantTrack = TrackController.getInstance().getTrack(key);
		}
		if (savantTrack != null) {
			TrackFrame trackFrame = (TrackFrame) savantTrack.getFrame();
			// -1 leaves the frame's own initial index untouched.
			if (index != -1) {
				trackFrame.getContext().setInitIndex(index);
			}
			CytoSeqUtil.applyLastSessionSettingsIfAny(trackFrame);
			getTrackframeCollection().add(trackFrame);
			return (TrackFrame) savantTrack.getFrame();
		} else {
			if (file.exists()) {
				// The absolute path is the frame key and tooltip, and the close listener later
				// uses the same path to remove the track from the display list and the docking
				// manager.
				URI uri = NetworkUtils.getURIFromPath(key);
				final TrackFrame trackFrame = new TrackFrame(key, DataFormat.RICH_INTERVAL);
				TrackFrameCloseListener closeListener = new TrackFrameCloseListener(trackFrame);
				// Back-reference so the close listener can reach this object's display list when
				// the frame is closed or fails to load.
				closeListener.setTrackDockableFrame(this);
				trackFrame.setCloseAction(closeListener);
				trackFrame.setInitMode(4);
				trackFrame.setInitSide(1);
				trackFrame.setKey(key);
				trackFrame.setToolTipText(key);
				trackFrame.setTrackFile(file);
				if (index != -1) {
					trackFrame.getContext().setInitIndex(index);
				}
				trackFrame.setInitialDrawingMode(null);
				// The frame receives the creation events from TrackFactory through
				// TrackFrame.handleEvent, which applies saved settings on completion or closes the
				// frame on failure.
				trackFrame.setTrackCreator(TrackFactory.createTrack(uri, trackFrame));
				trackFrame.setShowTitleBar(false);
				trackFrame.addDockableFrameListener(getDockableTracklistener());
				GraphPane gp = trackFrame.getGraphPane();
				// One adapter serves clicks, motion and wheel events.
				gp.addMouseListener(getMouseTrackListener());
				gp.addMouseMotionListener(getMouseTrackListener());
				gp.addMouseWheelListener(getMouseTrackListener());
				getTrackframeCollection().add(trackFrame);
				// Deferred to the event thread; it flips the score setting once on each
				// RichIntervalTrack the frame holds when it runs.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						for(savant.view.tracks.Track t:trackFrame.getTracks()){
							if(t instanceof RichIntervalTrack){
								((RichIntervalTrack)t).toggleScoreEnabled();
							}
						}
					}
				});
				return trackFrame;
			}else{//No valid track to display
				JOptionPane.showMessageDialog(MainApp.triageFrame,
						Messages.getMessage(152041),
						Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
	}
	
	@Override
	public void genomicLocationUpdate() {
		
		// Guards against a collection cleared through the setter.
		if (getTrackframeCollection() == null){
			return;
		}
		
		// Captured once, so every frame's thread draws the same chromosome and range.
		final Range range = new Range(glc.getStart(), glc.getStop());
		final String chr = glc.getChrName();

		// Each frame draws on its own new thread and nothing waits for them, so frames are drawn
		// concurrently and off the event thread.
		for(int i = 0; i < getTrackframeCollection().size(); i++ ){
			final Frame frame = getTrackframeCollection().get(i);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					frame.drawTracksInRange(chr, range);							
				}
			}).start();
		}
	}
	
	@Override
	public String getGroupKey(){
		
		// Fixed key naming the group this listener belongs to.
		return "TRACKS_DATA_GROUP";
	}

	public ArrayList<TrackFrame> getTrackframeCollection() {
		return trackframeCollection;
	}

	public void setTrackframeCollection(ArrayList<TrackFrame> trackframeCollection) {
		this.trackframeCollection = trackframeCollection;
	}

	public TrackDisplayList getTrackDisplayList() {
		return trackDisplayList;
	}

	public void setTrackDisplayList(TrackDisplayList trackDisplayList) {
		this.trackDisplayList = trackDisplayList;
	}

	public void setDockableTracklistener(DockableFrameListener dockableTracklistener) {
		this.dockableTracklistener = dockableTracklistener;
	}

	public DockableFrameListener getDockableTracklistener() {
		return dockableTracklistener;
	}

	public void setMouseTrackListener(MouseInputAdapter mouseTrackListener) {
		this.mouseTrackListener = mouseTrackListener;
	}

	public MouseInputAdapter getMouseTrackListener() {
		return mouseTrackListener;
	}	
}

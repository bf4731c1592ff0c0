package com.telvizo.gui.tracks;

import com.telvizo.gui.TrackDisplayList;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import savant.controller.FrameController;
import savant.controller.TrackController;
import savant.view.tracks.Track;

/**
 * Close action for a track frame. NAME always reads "Close". Property change listeners are
 * ignored, so changes to the enabled state are not broadcast.
 */
public class TrackFrameCloseListener implements Action {

	private boolean isEnabled = true;
	private Map<String, Object> map = new HashMap<String, Object>();
	 
    private TrackFrame trackFrame;
    private TrackDisplayList trackDisplayList;
    private TrackDockableFrames trackDockableFrames;
    /**
     * In some cases, we need to remove the track entry from TrackDisplayList
     * permanently as opposed to temporary in most cases
     */
    private boolean removeTrackCompletely = false;//Track should stay in TrackDisplayList  even if it was closed or got removed
    
    public TrackFrameCloseListener(TrackFrame trackFrame){
       setTrackFrame(trackFrame);
    }
            
    /**
     * Called when the user closes the track (X button on track) or when the
     * track failed to load
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
	@Override
	public void actionPerformed(ActionEvent e) {
		//1. Remove track from TrackDisplayList;
		//2. Remove track from TrackController
		//3. Remove track from DockingManager
		//4. close the FrameController
		// 5. Refresh docking manager after a track has been removed

		if(!TrackPaneMenu.value_combineTracks) {
			// While tracks are combined, the track is not removed; only the docking layout is
			// reloaded.
			removeTrackIfFailedToLoadOrClosed(getTrackDockableFrames(), getTrackFrame(), isRemoveTrackCompletely());
		}
		//Refresh docking manager
		refreshDockingManager();

	}

	/**
	 * Remove track if user closed the track or it was failed during loading
	 * @param trackDockableFrames
	 * @param trackFrame
	 * @param removeTrackCompletely
	 */
	private void removeTrackIfFailedToLoadOrClosed(TrackDockableFrames trackDockableFrames,  TrackFrame trackFrame, boolean removeTrackCompletely) {
		// Without a track file nothing is removed.
		File trackFile = trackFrame.getTrackFile();
		if(trackFile!=null){
			String key = trackFile.getAbsolutePath();
			//1.Remove the track from TrackDisplayList
			if(removeTrackCompletely){
				// A complete removal drops the entry from the list, while the other branch only
				// hides it from display.
				trackDockableFrames.getTrackDisplayList().removeTrack(key);
			}else{
				trackDockableFrames.getTrackDisplayList().removeTrackFromDisplay(key);
			}
			//2.Remove the track from TrackController
			Track[] tracks = trackFrame.getTracks();
			if(tracks!=null && tracks.length > 0){
				// Only the first track of the frame is removed from TrackController.
				Track track = tracks[0];
				if(track!=null)	{
					//if track was failed to load , the track won't exist in memory!
					TrackController.getInstance().removeTrack(track);
				}
			}
			//3. Remove the track from DockingManager
			if(trackFrame.getDockingManager()!=null){
				// Removal uses the absolute path, the same key that createTrackDockingFrame sets
				// on the frame.
				trackFrame.getDockingManager().removeFrame(key);
			}
			//4.Close the FrameController
			try{
				// A failing closeFrame is only logged, so the layout refresh in actionPerformed
				// still runs.
				FrameController.getInstance().closeFrame(trackFrame, false);
			}catch(Exception e){
				System.err.println("Error if track is already closed or removed in previous code....! "+e.getMessage());
			}

		}
	}
       
    public TrackDisplayList getTrackDisplayList() {
		return trackDisplayList;
	}
	/**
	 * Removal reads the list from trackDockableFrames, not from this field.
	 */
	public void setTrackDisplayList(TrackDisplayList trackDisplayList) {
		this.trackDisplayList = trackDisplayList;
	}
	
	/**
	 * This must be set before a close with a track file, because removal reads the display list
	 * through it.
	 */
	public void setTrackDockableFrame(TrackDockableFrames trackDockableFrame){
		this.trackDockableFrames = trackDockableFrame;
	}

	public TrackDockableFrames getTrackDockableFrames() {
		return trackDockableFrames;
	}
	
	/**
	 * Refresh docking manager
	 */
	private void refreshDockingManager(){
		//Refresh docking manager
		if(getTrackFrame().getDockingManager()!=null){
			getTrackFrame().getDockingManager().loadLayoutData();
		}
	}
	
	@Override
	public Object getValue(String key) {
		// Throws NullPointerException for a null key.
		if(key.equals(Action.NAME)){
			return "Close";
		} 
		else {
			return this.map.get(key);
		}
	}
	
	@Override
	public void putValue(String key, Object value) {
		map.put(key, value);
	}
	@Override
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}
	
	@Override
	public boolean isEnabled() {
		return this.isEnabled;
	}
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// do nothing!
	}
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// do nothing !
	}

	public TrackFrame getTrackFrame() {
		return trackFrame;
	}

	public void setTrackFrame(TrackFrame trackFrame) {
		this.trackFrame = trackFrame;
	}

	public boolean isRemoveTrackCompletely() {
		return removeTrackCompletely;
	}

	public void setRemoveTrackCompletely(boolean removeTrackCompletely) {
		this.removeTrackCompletely = removeTrackCompletely;
	}
	
	
}

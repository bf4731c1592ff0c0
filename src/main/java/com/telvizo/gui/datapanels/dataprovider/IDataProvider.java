/*
 * Contract shared by the track data providers: build a track for a chromosome range, register
 * input files, record edits and release cached data.
 */
package com.telvizo.gui.datapanels.dataprovider;

import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Track;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IDataProvider {

    public abstract Track getTrack(String chrom, int start, int end);
    
    public abstract void setInputFile(String bedFile);
    
    public abstract void flush();
    
    public abstract void updateAddedEditedIntervals(List editedIntervals, List addedIntervals);
    
    /**
     * One set for all implementations, so a flush from any provider clears it.
     */
    public static Set<Interval> suppList = Collections.synchronizedSet(new HashSet<>());
    
    public abstract String getInputFile();
    
}

/*
 * Builds the LOH track for one chromosome. It reads every registered tab-separated file, keeps
 * only rows whose seventh column is LOH, skips rows equal to an edited interval, then appends
 * in-memory intervals not already present. AberrationDataProvider keeps the complementary rows of
 * the same layout. Suppressed rows are also added to the static suppList.
 */
package com.telvizo.gui.datapanels.dataprovider;

import com.telvizo.gui.datapanels.entity.Interval;
import com.telvizo.gui.datapanels.entity.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class LOHDataProvider implements IDataProvider {

    private String inputFile;
    /**
     * flush leaves this set intact, so files registered before a flush are still read afterwards.
     */
    private Set<String> inputFileSet = new HashSet<>(); 
    private List<Interval> intervalList;
    private List<Interval> editedIntervalList = new ArrayList();

    public LOHDataProvider() {
    }
    
    @Override
    public void flush() {
        if (suppList != null) {
            suppList.clear();
        }
        if (intervalList != null) {
            intervalList.clear();
            intervalList = null;
        }
        inputFile = null;
    }

    @Override
    public Track getTrack(String chr, int start, int end) {
        Track lohTrack = new Track("LOH");
        
        ArrayList fileData = lohTrack.getIntervals();
   
        for (String f : inputFileSet) {
            if (f == null || !new File(f).exists() || chr == null) {
                continue;
            }
            
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) { 
                // split always gives at least one element, so p[0] is safe before the length
                // check; only rows with seven or more columns whose seventh is LOH, in any case,
                // pass.
                List<Interval> list = reader.lines().parallel()
                        .map(p -> (p.split("\t")))
                        //-- keep only loh rows
                        .filter(p -> { return (chr.equals(p[0]) && p.length > 6 && p[6].equalsIgnoreCase("LOH")); })
                        .map(p -> { 
                            boolean suppressed = false;
                            if (p.length > 10) {
                                // Only "true" in any case sets the flag, so a row ending in "TRUE"
                                // is suppressed and one ending in "1" is not.
                                suppressed = Boolean.parseBoolean(p[10]);
                            }
                            // Only column one and columns two and three are used here; an
                            // unparseable number throws, and the catch below drops every row of
                            // this file.
                            Interval interval = new Interval(p[0], Double.parseDouble(p[1]), Double.parseDouble(p[2]), 
                                                             p[6], suppressed);
                            if (suppressed) {
                                suppList.add(interval);
                            }
                            return interval;                
                        })
                        .collect(Collectors.toList());
                if (list != null && list.size() > 0) {
                    //-- filter te edited chr interval for multiple inputs
                    for (Interval i: list) {
                        if (editedIntervalList != null && editedIntervalList.contains(i)) continue;
                        fileData.add(i);
                    }
                }
            } 
            catch(Exception ex) {
                ex.printStackTrace();
            }            
        }
        
        //-- generate cyto space from data in the memory
        if (intervalList != null) {
            // Ignores case on chr and skips intervals already in the track, so an added interval
            // equal to a file row appears once; each contains call scans all of fileData.
            List<Interval> newInsertList = intervalList.parallelStream()
                                            .filter(p -> p.getChr().equalsIgnoreCase(chr) && !fileData.contains(p))
                                            .collect(Collectors.toList());
            fileData.addAll(newInsertList);    
        }
        
        return lohTrack;
    }

    @Override
    public void updateAddedEditedIntervals(List editedIntervals, List addedIntervals) {
        //-- intervalList cache the new cyto data
        if (intervalList == null) {
            intervalList = new ArrayList<>();
        }
        if (addedIntervals == null) {
            intervalList.clear();
            intervalList = null;
        }
        if (intervalList != null) {
            // Removal follows the add, so added [A, B] with edited [B] leaves [A] cached.
            intervalList.addAll(addedIntervals);
            
            //-- update the cyto chr, remove old one
            if (editedIntervals != null) {
                intervalList.removeAll(editedIntervals);
            }
        }
        
        //-- editedIntervalList cache the old cyto data
        if (editedIntervalList == null) {
            editedIntervalList = new ArrayList();
        }
        // A null edited list discards the skip list, so later getTrack calls keep every file row;
        // otherwise edited intervals accumulate.
        if (editedIntervals == null) {
            editedIntervalList.clear();
            editedIntervalList = null;
        }
        if (editedIntervalList != null) {
            editedIntervalList.addAll(editedIntervals);
        }   
    }

    @Override
    public String getInputFile() {
        return inputFile;
    }

    public Set<Interval> getSuppList() {
        return suppList;
    }

    @Override
    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
        inputFileSet.add(inputFile);
    }
}

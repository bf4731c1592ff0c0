/*
 * Builds a B-allele frequency track of data points for one chromosome from every registered
 * tab-separated file, then adds points held in memory. File points equal to one in
 * editedIntervalList are skipped, and updateAddedEditedIntervals keeps that list and the in-memory
 * list in step with edits. flush resets the in-memory points and the shared suppList, but leaves
 * the file set and the edited list as they are.
 */
package com.telvizo.gui.datapanels.dataprovider;

import com.telvizo.gui.datapanels.entity.DataPoints;
import com.telvizo.gui.datapanels.entity.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class BAlleleDataProvider implements IDataProvider {

    private String inputFile;
    private Set<String> inputFileSet = new HashSet<>();
    /**
     * Points added through updateAddedEditedIntervals; null until the first call, and again after
     * flush or a null added list.
     */
    private List<DataPoints> newDataPointList = null;
    private List<DataPoints> editedIntervalList = new ArrayList();   

    @Override
    public void flush() {
        if (suppList != null) {
            suppList.clear();
        }
        
        if (newDataPointList != null) {
            newDataPointList.clear();
            newDataPointList = null;
        }
        inputFile = null;
    }

    @Override
    public Track getTrack(String chr, int start, int end) {
        Track bAlleleTrack = new Track("BAlleleFrequency");
        ArrayList fileData = bAlleleTrack.getDataPoints();
            
        for (String f : inputFileSet) {
            if (f == null || !new File(f).exists() || chr == null) {
                continue;
            }

            try (BufferedReader reader = new BufferedReader(new FileReader(f))) { 
                // Each row needs at least nine columns: column one is the chromosome and must
                // equal chr exactly, while columns three and nine are parsed as doubles. A short
                // row or an unparseable number throws, and the catch drops every row of that file.
                List<DataPoints> list = reader.lines().parallel()
                        .map(p -> (p.split("\t")))
                        .filter(p -> chr.equals(p[0]))
                        .map(p -> { 
                            return new DataPoints(p[0], Double.parseDouble(p[2]), Double.parseDouble(p[8]));
                        })
                        .collect(Collectors.toList());
                if (list != null && list.size() > 0) {
                    //-- filter the edited data points
                    for (DataPoints d : list) {
                        // Matching uses DataPoints equals; a null editedIntervalList turns the
                        // skip off.
                        if (editedIntervalList != null && editedIntervalList.contains(d)) continue;
                        fileData.add(d);
                    }
                }
            } 
            catch(Exception ex) {
                ex.printStackTrace();
            }            
        }
        
        //-- generate chr from data in memory
        if (newDataPointList != null) {
            // In-memory points match chr ignoring case, while file rows above must match exactly.
            List<DataPoints> newInsertList = newDataPointList.parallelStream()
                                            .filter(p -> p.getChr().equalsIgnoreCase(chr))
                                            .collect(Collectors.toList());
            fileData.addAll(newInsertList);        
        }
        
        return bAlleleTrack;
    }

    @Override
    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
        inputFileSet.add(inputFile);
    }

    @Override
    public String getInputFile() {
        return inputFile;
    }

    @Override
    public void updateAddedEditedIntervals(List editedIntervals, List addedIntervals) {
        //-- newDataPointList cache the new Data points
        if (newDataPointList == null) {
            newDataPointList = new ArrayList<>();
        }
        if (addedIntervals == null) {
            newDataPointList.clear();
            newDataPointList = null;
        }
        if (newDataPointList != null) {
            // Adds go in before the removal, so a point in both lists is left out: added [P, Q]
            // with edited [Q] keeps P.
            newDataPointList.addAll(addedIntervals);
            
            //-- update the cyto chr, remove old one
            if (editedIntervals != null) {
                newDataPointList.removeAll(editedIntervals);
            }
        }
        
        //-- editedIntervalList cache the old cyto data
        if (editedIntervalList == null) {
            editedIntervalList = new ArrayList();
        }
        // A null edited list drops the skip list, and a later call starts a new one; otherwise
        // edited points accumulate across calls.
        if (editedIntervals == null) {
            editedIntervalList.clear();
            editedIntervalList = null;
        }
        if (editedIntervalList != null) {
            editedIntervalList.addAll(editedIntervals);
        }
    }
    
}

/*
 * Wraps a tabix-indexed gene BED file in a SureCallGeneTrack and maps screen points back to gene
 * records. The constructor derives the file path from a reference name and the GENOME_BUILD
 * property, and setInputFile opens the source and builds the track. getTrack only asks the track
 * to prepare a chromosome range and returns null. handleEvent stores the records when a retrieval
 * completes, and searchPointForExon hit-tests a point against the per-record shapes in
 * exonMapList.
 */
package com.telvizo.gui.datapanels.dataprovider;

import com.telvizo.genepanel.entities.Track;
import com.telvizo.gui.util.CytoSeqUtil;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import savant.api.data.Record;
import savant.api.event.DataRetrievalEvent;
import savant.api.util.Listener;
import savant.data.sources.TabixDataSource;
import savant.exception.RenderingException;
import savant.exception.SavantTrackCreationCancelledException;
import savant.util.DrawingInstruction;
import savant.util.DrawingMode;
import savant.util.MiscUtils;
import savant.util.Range;
import savant.view.tracks.SureCallGeneTrack;

public class SureCallGeneProvider implements IDataProvider, Listener<DataRetrievalEvent>  {

    Record record;
    private String inputFile;
    private List<Record> data;
    private SureCallGeneTrack track;
    private static final Log LOG = LogFactory.getLog(SureCallGeneProvider.class);
    /**
     * Maps each record to its drawn shapes, keyed by feature index; nothing in this class writes
     * to it, so it stays empty unless filled through the map that getExonMapList returns.
     */
    protected Map<Record, Map<Integer, Shape>> exonMapList = new HashMap();
    private int geneHeightOffset = 50;
    private int geneHeight = 0;
    private TabixDataSource tabixSource;

    public SureCallGeneProvider(String refName) {
        // Strips only the last extension and appends the build: refName "ref.v1.fa" with
        // GENOME_BUILD "b2" gives "ref.v1_b2", then the file "ref.v1_b2.bed.gz"; an unset property
        // appends "null".
        int index = refName.contains(".") ?  refName.lastIndexOf("."): refName.length();
        String bedName = refName.substring(0, index);
        
        String genomeBuild = System.getProperty("GENOME_BUILD");
        bedName = bedName + "_" + genomeBuild;

        Track trackByName = Track.getTrackByName(bedName, genomeBuild);
        // The folder saved with the matching Track entry wins; without one, the TRACKS_FOLDER_PATH
        // property is used.
        String bedFolder = trackByName != null ? trackByName.getSavedFolderPath()
                : CytoSeqUtil.getProperty("TRACKS_FOLDER_PATH");
        String bedNameWithExt = bedName.concat(".bed.gz");
        File bedfile = new File(bedFolder, bedNameWithExt);
        String absolutePath = bedfile.getAbsolutePath();
        this.setInputFile(absolutePath);
    }
    
    @Override
    public String getInputFile() {
        return inputFile;
    }

    @Override
    public void flush() {
        if (suppList != null) {
            suppList.clear();
        }
        
        track = null;
        // inputFile and the closed tabixSource reference remain, so getTrack does nothing and
        // getInstructions returns null until setInputFile runs again.
        if (tabixSource != null) tabixSource.close();        
    }

    @Override
    public com.telvizo.gui.datapanels.entity.Track getTrack(String chrom, int start, int end) {
        // Does nothing before a track exists or after flush; the result is always null because
        // records are delivered to handleEvent.
        if (track != null) {
            track.clearInstructions();
            track.prepareForRendering(chrom, new Range(start, end));
        }
        return null;
    }

    @Override
    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
        try {            
            // If the source opens but the track constructor throws, tabixSource is kept while
            // track keeps its earlier value, which is null when called from the constructor.
            tabixSource = new TabixDataSource(new File(this.inputFile).toURI());
            track = new SureCallGeneTrack(tabixSource, this);
        }
        catch(IOException | SavantTrackCreationCancelledException ioe) {
            ioe.printStackTrace();
        }
    }

    public List<Record> getData() {
        return data;
    }

    public void setData(List<Record> data) {
        this.data = data;
    }

    public EnumMap<DrawingInstruction, Object> getInstructions() {
        return track != null ? track.getInstructions() : null;
    }

    @Override
    public void handleEvent(DataRetrievalEvent evt) {
        // COMPLETED and FAILED dereference track, so they need a track to exist; STARTED clears
        // data, so searchPointForExon returns null while a retrieval runs.
        switch (evt.getType()) {
            case STARTED:
                this.data = null;
                break;
            case COMPLETED:
                track.getInstructions().remove(DrawingInstruction.PROGRESS);
                this.data = evt.getData();
                break;
            case FAILED:
                track.getInstructions().remove(DrawingInstruction.PROGRESS);                
                RenderingException re = new RenderingException(MiscUtils.getMessage(evt.getError()), 3);
                track.getInstructions().put(DrawingInstruction.ERROR, re);
                break;
            default:
                break;
            }
    }

    //return the records whose shape is hit by the point, keyed by feature index
    public Map<Integer, Record> searchPointForExon(Point p) {
        // Both a shape map and loaded data are required; an empty result is also returned as null,
        // never as an empty map.
        if (!hasMappedValuesExonMap() || data == null) {
            return null;
        }
        DrawingMode mode = (DrawingMode) track.getInstructions().get(DrawingInstruction.MODE);
        Map m = new HashMap<>();//key is the index of the feature, value is the record

        // first stays true until the first exact hit in SNP, STRAND_SNP or MATRIX mode; the box
        // built next spans x-3 to x+4 and y-3 to y+4 and catches near hits.
        boolean first = true;
        //determine if point overlaps any interval
        Rectangle2D.Double r = new Rectangle2D.Double((double) p.x - 3, (double) p.y - 3, 7, 7);

        //get the intervals that overlap
        for (Map.Entry<Record, Map<Integer, Shape>> entry : exonMapList.entrySet()) {
            Record rec = entry.getKey();
            Map<Integer, Shape> exonMap = entry.getValue();
            Set<Integer> featureIndexes = exonMap.keySet();
            for (Integer featureIndex : featureIndexes) {
                Shape s = exonMap.get(featureIndex);
                if (s == null) {
                    LOG.info("Why is shape null for " + featureIndex);
                    continue;
                }

                boolean add = false;
                // Arc modes count a shape only when it meets the box but does not contain both
                // (x-3, y-3) and (x+3, y-3), so a click deep inside a filled arc is not a hit.
                if (mode == DrawingMode.ARC || mode == DrawingMode.ARC_PAIRED) {
                    if (s.intersects(r) && (!s.contains((double) p.x - 3, (double) p.y - 3) || !s.contains((double) p.x + 3, (double) p.y - 3))) {
                        add = true;
                    }
                } else {
                    // Other modes test the point shifted up by geneHeightOffset: with the default
                    // 50, a click at (100, 120) tests (100, 70).
                    if (s.contains(new Point(p.x, p.y - this.getGeneHeightOffset()))) {
                        add = true;
                    }
                }
                // In these modes near hits count only until the first exact hit, which clears
                // them; after it, only exact hits are added.
                if (mode == DrawingMode.SNP || mode == DrawingMode.STRAND_SNP || mode == DrawingMode.MATRIX) {
                    //if the point overlaps one, remove all without overlapping
                    if (add) {
                        if (first) {
                            m.clear();
                            first = false;
                        }
                    } else if (!first) {
                        //skip this if there is a record intersecting
                    } else if (s.intersects(r)) {
                        add = true;
                    }
                }

                if (add) {
                    m.put(featureIndex, rec);
                }
            }
        }

        return m.isEmpty() ? null : m;
    }
    
    private boolean hasMappedValuesExonMap() {
        return !exonMapList.isEmpty();
    }

    /**
     * @return the track
     */
    public SureCallGeneTrack getTrack() {
        return track;
    }

    /**
     * @return the exonMapList
     */
    public Map<Record, Map<Integer, Shape>> getExonMapList() {
        return exonMapList;
    }

    /**
     * @return the geneHeightOffset
     */
    public int getGeneHeightOffset() {
        return geneHeightOffset;
    }

    /**
     * @param geneHeightOffset the geneHeightOffset to set
     */
    public void setGeneHeightOffset(int geneHeightOffset) {
        this.geneHeightOffset = geneHeightOffset;
    }

    /**
     * @return the geneHeight
     */
    public int getGeneHeight() {
        return geneHeight;
    }

    /**
     * @param geneHeight the geneHeight to set
     */
    public void setGeneHeight(int geneHeight) {
        this.geneHeight = geneHeight;
    }

    /**
     * Edits do not apply to this provider; the call leaves all state unchanged.
     */
    @Override
    public void updateAddedEditedIntervals(List editedIntervals, List addedIntervals) {
                                                                
    }
}

/*
 * Orders GenomicLocationListener objects by a fixed rank of their group key, so cytoband listeners
 * come first and the tracks data table comes last. compare ranks both keys through getIndexOf and
 * returns -1, 0 or 1. A pair where either object is not a listener yields -1.
 */
package com.telvizo.gui.sorter;

import com.telvizo.gui.cytoband.GenomicLocationListener;

import java.util.Comparator;

public class GenomicLocationListenerSorter implements Comparator<Object> {
    
    public int compare(Object obj1, Object obj2) {
        int index1 = 0;
        int index2 = 0;
        if (obj1 instanceof GenomicLocationListener && obj2 instanceof GenomicLocationListener) {
            GenomicLocationListener gl1 = (GenomicLocationListener) obj1;
            GenomicLocationListener gl2 = (GenomicLocationListener) obj2;
            index1 = this.getIndexOf(gl1.getGroupKey());
            index2 = this.getIndexOf(gl2.getGroupKey());
            if (index1 == index2) {
                return 0;
            } else if (index1 > index2) {
                return 1;
            } else if (index1 < index2) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Keys outside the six listed groups rank 0, so they sort before every listed group. A null
     * key makes the string switch throw NullPointerException.
     */
    private int getIndexOf(String key){
        switch(key){
        case "CYTO_BAND_GROUP":
            return 1;
        case "DATA_PANEL_GROUP":
            return 2;
        case "LOCATION_SETTING_GROUP":
            return 3;
        case "TRACKS_DATA_GROUP":
            return 4;
        case "GENOMIC_VIEW_GROUP":
            return 5;
        case "TRACKS_DATA_TABLE":
                return 6;
        default:return 0;
        }
    }
}

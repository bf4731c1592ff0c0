/*
 * Holds one plotted point as a chromosome label and an x/y pair, compared by value so that equal
 * points match in hash collections.
 */
package com.telvizo.gui.datapanels.entity;

import java.util.Objects;

public class DataPoints {

    private String chr;
    private double pointx;
    private double pointy;

    public DataPoints(String chr, double pointx, double pointy) {
        this.chr = chr;
        this.pointx = pointx;
        this.pointy = pointy;
    }

    public String getChr() {
        return chr;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    public double getPointx() {
        return pointx;
    }

    public void setPointx(double pointx) {
        this.pointx = pointx;
    }

    public double getPointy() {
        return pointy;
    }

    public void setPointy(double pointy) {
        this.pointy = pointy;
    }

    @Override
    public int hashCode() {
        // The fields can be changed through the setters, so a point changed after it goes into a
        // hash set or map is no longer found under its new hash.
        return Objects.hash(chr, pointx, pointy);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        DataPoints other = (DataPoints) obj;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with how Objects.hash hashes the doubles.
        return Objects.equals(chr, other.chr) && Double.compare(pointx, other.pointx) == 0 && Double.compare(pointy, other.pointy) == 0;
    }

}

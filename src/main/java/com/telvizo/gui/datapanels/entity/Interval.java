/*
 * Describes a region of one chromosome from start to stop, with an optional log ratio, copy
 * number, type label, point count and suppress flag. The constructors chain so that each one sets
 * the position first and then the extra values. Anything not passed stays at 0, null or false.
 * Identity rests on position alone, because equals and hashCode read only chr, start and stop.
 */
package com.telvizo.gui.datapanels.entity;

import com.telvizo.genepanel.utility.Messages;

public class Interval {

    public static final int LOH_INTERVAL_MAX_VALUE = 4;

    private String chr;
    private double start;
    private double stop;
    private double logratio;

    private double copyNumber;
    private String type;
    private double numberOfPoints;

    private boolean isSuppress;

    /**
     * Leaves chr null and start and stop at 0, so all intervals built this way compare equal
     * whatever their log ratio.
     */
    public Interval(double logratio) {
        this.logratio = logratio;
    }

    public Interval(String chr, double start, double stop) {
        this.chr = chr;
        this.start = start;
        this.stop = stop;
    }

    public Interval(String chr, double start, double stop, double logratio) {
        this(chr, start, stop);
        this.logratio = logratio;
    }

    public Interval(String chr, double start, double stop, double logratio, double copyNumber, String type) {
        this(chr, start, stop, logratio);
        this.copyNumber = copyNumber;
        this.type = type;
    }

    /**
     * Log ratio and copy number stay 0. The suppress argument is unboxed, so it must not be null.
     */
    public Interval(String chr, double start, double stop, String type, Boolean suppress) {
        this.chr = chr;
        this.start = start;
        this.stop = stop;
        this.type = type;
        this.isSuppress = suppress;
    }

    public Interval(String chr, double start, double stop, double logratio, double copyNumber, String type, Boolean suppress) {
        this(chr, start, stop, logratio);
        this.copyNumber = copyNumber;
        this.type = type;
        this.isSuppress = suppress;
    }

    public String getChr() {
        return chr;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getStop() {
        return stop;
    }

    public void setStop(double stop) {
        this.stop = stop;
    }

    public double getLogratio() {
        return logratio;
    }

    public void setLogratio(double logratio) {
        this.logratio = logratio;
    }

    public double getCopyNumber() {
        return copyNumber;
    }

    public void setCopyNumber(double copyNumber) {
        this.copyNumber = copyNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns true only when type is set and matches, ignoring case, either the text returned by
     * Messages.getMessage(152075) or the literal "LOH". A null type gives false.
     */
    public boolean isLOH() {
        if (getType() != null && (getType().equalsIgnoreCase(Messages.getMessage(152075)) || getType().equalsIgnoreCase("LOH"))) {
            return true;
        }

        return false;
    }

    public double getNumberOfPoints() {
        return numberOfPoints;
    }

    public void setNumberOfPoints(double numberOfPoints) {
        this.numberOfPoints = numberOfPoints;
    }

    @Override
    public int hashCode() {
        // Combines chr with the bit patterns of start and stop using the usual 31 multiplier.
        // These are the same fields equals checks, so equal intervals hash alike. Log ratio, copy
        // number, type and suppress play no part.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chr == null) ? 0 : chr.hashCode());
        long temp;
        temp = Double.doubleToLongBits(start);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stop);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Interval other = (Interval) obj;
        if (this.chr == null) {
            if (other.chr != null)
                return false;
        } else if (!this.chr.equals(other.chr))
            return false;
        // Comparing raw bits counts NaN as equal to NaN and 0.0 as different from -0.0, which
        // agrees with the hash.
        if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(other.start))
            return false;
        if (Double.doubleToLongBits(this.stop) != Double.doubleToLongBits(other.stop))
            return false;
        return true;
    }

    public boolean isSuppress() {
        return isSuppress;
    }

    public void setSuppress(boolean suppress) {
        this.isSuppress = suppress;
    }
}

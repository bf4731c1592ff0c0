package com.telvizo.gui.datapanels.entity;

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

}

/*
 * Holds one money record and orders records by time, newest first, through compareTo. A sorted
 * list of these therefore has the largest time value at the front. No other field takes part in
 * the ordering.
 */
package com.bravatro.dragon.bean;

public class MoneyDetailBean implements Comparable<MoneyDetailBean> {
    private int drawState;
    private int drawTid;
    private int drawWay;
    private double ingotNum;
    private int ingotWay;
    /**
     * The only field used for ordering; two records with equal time compare as 0 even when every
     * other field differs.
     */
    private long time;
    private int type;

    public int getDrawState() {
        return drawState;
    }

    public int getDrawTid() {
        return drawTid;
    }

    public int getDrawWay() {
        return drawWay;
    }

    public double getIngotNum() {
        return ingotNum;
    }

    public int getIngotWay() {
        return ingotWay;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setDrawState(int drawState) {
        this.drawState = drawState;
    }

    public void setDrawTid(int drawTid) {
        this.drawTid = drawTid;
    }

    public void setDrawWay(int drawWay) {
        this.drawWay = drawWay;
    }

    public void setIngotNum(double ingotNum) {
        this.ingotNum = ingotNum;
    }

    public void setIngotWay(int ingotWay) {
        this.ingotWay = ingotWay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reverses natural long order. For times 200 and 100, the record with 200 gets -1 and sorts
     * first. Equal times give 0, and Collections.sort is stable, so such records keep their
     * earlier relative order.
     */
    @Override
    public int compareTo(MoneyDetailBean o) {
        if (getTime() > o.getTime())
            return -1;
        // Comparing the longs directly avoids the overflow that casting their difference to int
        // could cause.
        if (getTime() == o.getTime())
            return 0;
        return 1;
    }
}

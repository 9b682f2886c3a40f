package com.bravatro.dragon.bean;

/**
 * One entry of the lottery config (Random.json). indexId, pointX and pointY are not in the file:
 * LotteryDialog sets them to place the entry on the 4x4 grid border.
 */
public class LotteryItemBean {
    private int id;
    private int type;
    private int itemId;
    private double num;
    private double weight;
    private int indexId;
    private int pointX;
    private int pointY;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getItemId() {
        return itemId;
    }

    public double getNum() {
        return num;
    }

    public double getWeight() {
        return weight;
    }

    public int getIndexId() {
        return indexId;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setData(int indexId, int pointX, int pointY) {
        this.indexId = indexId;
        this.pointX = pointX;
        this.pointY = pointY;
    }
}

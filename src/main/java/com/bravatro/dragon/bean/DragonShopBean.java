/*
 * Holds one row of the shop table DragonConfig parses from preferences: id is the key
 * getShopBeanByLevel matches, level orders rows for getMaxBuyShopBeanByLevel, and priceStart with
 * the five factors feeds getCost.
 */
package com.bravatro.dragon.bean;

public class DragonShopBean {
    private int id;
    private int level;
    private double priceStart;
    /**
     * getCost raises each factor to the number of purchases falling in its tier, so a factor of 1
     * keeps the price flat across that tier and a factor above 1 makes it grow.
     */
    private double up10;
    private double up100;
    private double up20;
    private double up50;
    private double upX;

    public int getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public double getPriceStart() {
        return this.priceStart;
    }

    public double getUp10() {
        return this.up10;
    }

    public double getUp100() {
        return this.up100;
    }

    public double getUp20() {
        return this.up20;
    }

    public double getUp50() {
        return this.up50;
    }

    public double getUpX() {
        return this.upX;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPriceStart(double priceStart) {
        this.priceStart = priceStart;
    }

    public void setUp10(double up10) {
        this.up10 = up10;
    }

    public void setUp100(double up100) {
        this.up100 = up100;
    }

    public void setUp20(double up20) {
        this.up20 = up20;
    }

    public void setUp50(double up50) {
        this.up50 = up50;
    }

    public void setUpX(double upX) {
        this.upX = upX;
    }
}

/*
 * Describes one item as nine plain fields with matching getters and setters and no validation, so
 * each field reads 0 or null until set.
 */
package com.bravatro.dragon.bean;

public class ItemBean {
    /**
     * canSell is an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int canSell;
    private int id;
    private int itemType;
    private int level;
    private String name;
    private int quality;
    /**
     * sell is held as a String while sellLimit is an int. This class does no parsing or conversion
     * between them, so any numeric use of sell needs parsing by the caller.
     */
    private String sell;
    private int sellLimit;
    private int subType;

    public int getCanSell() {
        return canSell;
    }

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getQuality() {
        return quality;
    }

    public String getSell() {
        return sell;
    }

    public int getSellLimit() {
        return sellLimit;
    }

    public int getSubType() {
        return subType;
    }

    public void setCanSell(int canSell) {
        this.canSell = canSell;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setSellLimit(int sellLimit) {
        this.sellLimit = sellLimit;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}

/*
 * Holds one sign-in reward result as an item id, an item type, a double amount and a state code.
 * Each has a plain getter and setter, with no checks.
 */
package com.bravatro.dragon.bean;

public class SignSuccessBean {
    private int itemId;
    private double itemNum;
    private int itemType;
    private int state;

    public int getItemId() {
        return itemId;
    }

    public double getItemNum() {
        return itemNum;
    }

    public int getItemType() {
        return itemType;
    }

    public int getState() {
        return state;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemNum(double itemNum) {
        this.itemNum = itemNum;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setState(int state) {
        this.state = state;
    }
}

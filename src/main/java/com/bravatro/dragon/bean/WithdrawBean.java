/*
 * Describes one withdraw option: an id, two amounts, three text fields, a type and a selected
 * flag. All are plain fields with getters and setters.
 */
package com.bravatro.dragon.bean;


public class WithdrawBean {

    private int id;
    /**
     * num and showNum are stored separately, and this class never derives one from the other.
     */
    private int num;
    private int showNum;
    private String shortStr;
    private String limits;
    private String str;
    /**
     * Starts false and changes only through setSelected. Nothing here clears it on other
     * WithdrawBean instances, so keeping a single choice across a list is up to the caller.
     */
    private boolean selected;
    private int type;

    public int getId() {
        return id;
    }

    public String getLimits() {
        return limits;
    }

    public int getNum() {
        return num;
    }

    public String getShortStr() {
        return shortStr;
    }

    public int getShowNum() {
        return showNum;
    }

    public String getStr() {
        return str;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShortStr(String shortStr) {
        this.shortStr = shortStr;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setType(int type) {
        this.type = type;
    }
}

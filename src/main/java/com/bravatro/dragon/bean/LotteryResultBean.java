/*
 * Carries one lottery outcome: a list of HomeDataBean.DragonInfo entries, an item id, type and
 * amount, two counters, a random id and a state code, all as plain fields with getters and
 * setters.
 */
package com.bravatro.dragon.bean;

import java.util.List;

public class LotteryResultBean {
    /**
     * The list is stored and returned by reference without copying, so changes made through
     * getDragons show up in this object. It is null until set.
     */
    private List<HomeDataBean.DragonInfo> dragons;
    private int itemId;
    /**
     * itemNum is a double, so fractional amounts are kept, unlike the int fields around it.
     */
    private double itemNum;
    private int itemType;
    private int randomId;
    private int state;
    private int times;
    /**
     * times and times1 are two independent counters, and this class does not relate them.
     */
    private int times1;
    private int type;

    public List<HomeDataBean.DragonInfo> getDragons() {
        return dragons;
    }

    public int getItemId() {
        return itemId;
    }

    public double getItemNum() {
        return itemNum;
    }

    public int getItemType() {
        return itemType;
    }

    public int getRandomId() {
        return randomId;
    }

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public int getTimes1() {
        return times1;
    }

    public int getType() {
        return type;
    }

    public void setDragons(List<HomeDataBean.DragonInfo> dragons) {
        this.dragons = dragons;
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

    public void setRandomId(int randomId) {
        this.randomId = randomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTimes1(int times1) {
        this.times1 = times1;
    }

    public void setType(int type) {
        this.type = type;
    }
}

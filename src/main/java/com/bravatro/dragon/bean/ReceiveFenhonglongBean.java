/*
 * Holds two ints, an ingot amount and a state code, with plain getters and setters and no logic;
 * both read 0 until set.
 */
package com.bravatro.dragon.bean;

public class ReceiveFenhonglongBean {
    private int ingot;
    private int state;

    public int getIngot() {
        return ingot;
    }

    public int getState() {
        return state;
    }

    public void setIngot(int ingot) {
        this.ingot = ingot;
    }

    public void setState(int state) {
        this.state = state;
    }
}

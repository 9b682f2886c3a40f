/*
 * Pairs a double luck value with an int index, both given to the constructor and changeable
 * through setters; neither value is checked or bounded here.
 */
package com.bravatro.dragon.bean.event;

public class UpdateLuckEvent {

    private double luck;
    private int index;


    public UpdateLuckEvent(double luck, int index) {
        this.luck = luck;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public double getLuck() {
        return luck;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLuck(double luck) {
        this.luck = luck;
    }
}

/*
 * Carries two ints, slotLeft and slotTimes, given together at construction; either setter changes
 * one alone, and nothing here keeps any relation between them.
 */
package com.bravatro.dragon.bean.event;

public class UpdateSlotLeftEvent {
    private int slotLeft;
    private int slotTimes;

    public UpdateSlotLeftEvent(int slotLeft, int slotTimes) {
        this.slotLeft = slotLeft;
        this.slotTimes = slotTimes;
    }

    public int getSlotLeft() {
        return slotLeft;
    }

    public int getSlotTimes() {
        return slotTimes;
    }

    public void setSlotLeft(int slotLeft) {
        this.slotLeft = slotLeft;
    }

    public void setSlotTimes(int slotTimes) {
        this.slotTimes = slotTimes;
    }
}

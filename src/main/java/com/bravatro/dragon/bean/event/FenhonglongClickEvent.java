package com.bravatro.dragon.bean.event;

/**
 * Posted when the red packet of a dividend dragon is tapped; pos is the dragon's park position.
 */
public class FenhonglongClickEvent {
    private int pos;

    public FenhonglongClickEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}

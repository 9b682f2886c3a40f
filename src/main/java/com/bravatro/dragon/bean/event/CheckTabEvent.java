package com.bravatro.dragon.bean.event;

/**
 * Asks the main screen to switch to the tab at the given index.
 */
public class CheckTabEvent {
    private int tab;

    public CheckTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}

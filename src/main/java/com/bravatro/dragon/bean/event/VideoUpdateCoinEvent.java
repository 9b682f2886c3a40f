package com.bravatro.dragon.bean.event;

/**
 * Carries the coins a reward video earned, to be added to the current luck.
 */
public class VideoUpdateCoinEvent {
    private double luck;

    public VideoUpdateCoinEvent(double luck) {
        this.luck = luck;
    }

    public double getLuck() {
        return luck;
    }
}

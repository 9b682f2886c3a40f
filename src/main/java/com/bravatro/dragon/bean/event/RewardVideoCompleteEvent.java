package com.bravatro.dragon.bean.event;

/**
 * Posted when a reward video ends; scene is one of RewardDialog's SCENE_ values.
 */
public class RewardVideoCompleteEvent {
    private int scene;

    public RewardVideoCompleteEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}

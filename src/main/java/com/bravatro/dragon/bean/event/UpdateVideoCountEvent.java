package com.bravatro.dragon.bean.event;

/**
 * Carries the number of reward videos left today.
 */
public class UpdateVideoCountEvent {
    private int videoCount;

    public UpdateVideoCountEvent(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}

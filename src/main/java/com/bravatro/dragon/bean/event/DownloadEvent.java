/*
 * Mutable holder pairing a progress value with a status code meant to be one of the four STATUS_
 * constants; neither setter checks its value, so any int is stored as given.
 */
package com.bravatro.dragon.bean.event;

public class DownloadEvent {


    /**
     * 1 下载中
     * 2 下载成功
     * 3 下载失败
     * 4 排队中
     */
    public static final int STATUS_PROGRESSING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_PENDING = 4;

    private int progress;

    private int status;

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

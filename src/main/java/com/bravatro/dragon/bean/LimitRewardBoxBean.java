package com.bravatro.dragon.bean;

/**
 * One entry of LimitRewardBox.json. The app reads none of its fields; the cached list goes to the
 * wheel page as JSON, so it keeps every field of the file.
 */
public class LimitRewardBoxBean {
    private int id;
    private int times;
    private int itemId;
    private double itemNum;
}

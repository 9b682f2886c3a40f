package com.bravatro.dragon.bean;

/**
 * One entry of LimitRewardBox.json. The app reads none of its fields; the cached list goes to the
 * wheel page as JSON.
 */
public class LimitRewardBoxBean {
}

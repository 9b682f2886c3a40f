package com.bravatro.dragon.util;

import com.bravatro.dragon.App;

/**
 * 分红龙收益计算
 */
public class RewardCalculator {

    private static final int MINUTES_OF_DAY = 24 * 60;

    /**
     * The yuan a dividend dragon shares for the given minutes of platform ad income: the day's
     * dividend per dragon (App.dayRedValue, in ten-thousandths of a yuan) times the share of a day.
     * For example, dayRedValue 144000 (14.4元) gives 0.05元 for 5 minutes.
     */
    public static float calculateReward(int minutes) {
        return App.dayRedValue / 10000f * minutes / MINUTES_OF_DAY;
    }
}

/*
 * Checks that calculateReward gives the share of App.dayRedValue for the minutes out of 1440,
 * divided by 10000: 144000 * 5 / 1440 = 500, or 0.05, and a whole day gives 14.4.
 */
package com.bravatro.dragon.util;

import static org.junit.Assert.assertEquals;

import com.bravatro.dragon.App;

import org.junit.Test;

public class RewardCalculatorTest {

    @Test
    public void sharesTheDayDividendByMinutes() {
        App.dayRedValue = 144000;
        assertEquals(0.05f, RewardCalculator.calculateReward(5), 1e-6f);
        assertEquals(14.4f, RewardCalculator.calculateReward(24 * 60), 1e-4f);
    }
}

/*
 * Checks that a special task triggers only while the stored left count is above zero, at the
 * stored rate, where 0 never triggers and 100 always does.
 */
package com.bravatro.dragon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialTaskUtilTest {

    @Test
    public void triggersByRateWhileTasksAreLeft() {
        PreferenceHelper.putInt("SPECIAL_TASK_LEFT_COUNT", 1);
        PreferenceHelper.putFloat("SPECIAL_TASK_RATE", 0);
        assertFalse(SpecialTaskUtil.shouldTriggerSpecialTask());

        PreferenceHelper.putFloat("SPECIAL_TASK_RATE", 100);
        assertTrue(SpecialTaskUtil.shouldTriggerSpecialTask());

        SpecialTaskUtil.decrementSpecialTaskLeftCount();
        // Once the count is down to 0, even a rate of 100 does not trigger.
        assertFalse(SpecialTaskUtil.shouldTriggerSpecialTask());
        // A decrement at zero leaves the count at 0 rather than going negative.
        SpecialTaskUtil.decrementSpecialTaskLeftCount();
        assertEquals(0, PreferenceHelper.getInt("SPECIAL_TASK_LEFT_COUNT", -1));
    }
}

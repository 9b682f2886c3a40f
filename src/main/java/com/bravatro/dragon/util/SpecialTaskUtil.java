package com.bravatro.dragon.util;

import com.renmerel.provider.preference.PreferenceHelper;

import java.util.Random;

/**
 * 特殊任务（看视频时下载安装应用）。HomeFragment stores the day's left count under
 * SPECIAL_TASK_LEFT_COUNT and the trigger chance, in percent, under SPECIAL_TASK_RATE.
 */
public class SpecialTaskUtil {

    private static final Random RANDOM = new Random();

    /**
     * True with SPECIAL_TASK_RATE percent chance while special tasks are left today.
     */
    public static boolean shouldTriggerSpecialTask() {
        if (PreferenceHelper.getInt("SPECIAL_TASK_LEFT_COUNT", 0) <= 0) {
            return false;
        }
        return RANDOM.nextFloat() * 100 < PreferenceHelper.getFloat("SPECIAL_TASK_RATE", 0f);
    }

    /**
     * Uses up one of today's special tasks; the count stays at 0 once none are left.
     */
    public static void decrementSpecialTaskLeftCount() {
        int left = PreferenceHelper.getInt("SPECIAL_TASK_LEFT_COUNT", 0);
        if (left > 0) {
            PreferenceHelper.putInt("SPECIAL_TASK_LEFT_COUNT", left - 1);
        }
    }
}

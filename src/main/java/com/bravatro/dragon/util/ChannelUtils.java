/*
 * Returns the channel name from Umeng's AnalyticsConfig, or "default" when it is null or empty.
 */
package com.bravatro.dragon.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

/**
 * 渠道工具
 */
public class ChannelUtils {

    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context) {
        String channel = AnalyticsConfig.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return "default";
    }
}

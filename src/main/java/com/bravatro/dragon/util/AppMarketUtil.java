package com.bravatro.dragon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garriro.util.ToastUtils;

/**
 * 应用市场
 */
public class AppMarketUtil {

    /**
     * Opens the package's page in an installed app market; without one, only a toast is shown.
     */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "未找到应用市场");
        }
    }
}

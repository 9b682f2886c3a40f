/*
 * Shows centred toasts from any thread by posting their creation to the main thread through
 * ThreadUtils; the two public methods differ only in duration.
 */
package com.garriro.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast
 */

public class ToastUtils {

    /**
     * 主线程弹toast
     */
    public static void showLong(final Context context, final String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 主线程弹toast（适用于后台线程中要toast的情况）
     */
    public static void showShort(final Context context, final String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String message, final int duration) {
        // Posted even when called on the main thread, so the toast appears after the current work
        // returns; any exception inside is caught by SafeRunnable.
        ThreadUtils.postToMainThread(new SafeRunnable() {
            @Override
            protected void execute() {
                Toast toast = Toast.makeText(context, message, duration);
                // 设置toast居中
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }
}

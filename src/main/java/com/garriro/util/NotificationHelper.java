/*
 * Posts two kinds of status-bar notice. The download notice takes its text, and for an active
 * download a progress bar, from a state constant. The message notice carries a given title and
 * text plus the default notification sound, and clears when tapped. Each kind uses its own fixed
 * ID, so a new post replaces the shown notice of that kind rather than adding one. From Android
 * 8.0 each method registers its channel just before notifying: a silent, non-vibrating one for
 * downloads and a separate one for messages.
 */
package com.garriro.util;

import com.bravatro.dragon.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏管理
 */
public class NotificationHelper {

    /**
     * Any state other than COMPLETE, DOWNLOADING or FAILED, STATE_CANCELED included, sets no title
     * or text, and the notice posts with only the icon.
     */
    public static final int STATE_COMPLETE      = 1;
    public static final int STATE_DOWNLOADING   = 2;
    public static final int STATE_FAILED        = 3;
    public static final int STATE_CANCELED      = 4;

    //本项目中通知栏消息Id
    public static final int NOTIFICATION_ID_DOWNLOAD = 284904;
    /**
     * Fixed IDs, so repeated calls keep at most one notice of each kind.
     */
    public static final int NOTIFICATION_ID_MESSAGE = 284905;

    /**
     * 显示消息
     *
     * @param title 消息标题
     * @param state 状态
     * @param progress 进度
     * @param pendingIntent 点击通知启动的Intent
     */
    public static void showDownloadNotification(
        Context context, String title, int state, int progress, PendingIntent pendingIntent) {
        // Both branches set the same content; only the 8.0+ branch uses the framework builder with
        // a channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配8.0通知栏（通知渠道）
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // 设置渠道
            builder.setChannelId("my_channel_01");
            if (state == STATE_COMPLETE) {
                builder.setContentTitle(title);
                builder.setContentText("下载完成");
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            } else if (state == STATE_DOWNLOADING) {
                builder.setContentTitle(title);
                builder.setContentText("正在下载");
                // Max 100 and determinate, so progress is read as a percent from 0 to 100.
                builder.setProgress(100, progress, false);
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            } else if (state == STATE_FAILED) {
                builder.setContentTitle(title);
                builder.setContentText("下载失败");
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 新版必添代码，创建一个渠道
            NotificationChannel nc = new NotificationChannel(
                "my_channel_01", "my_channel", NotificationManager.IMPORTANCE_DEFAULT);
            //设置震动
            nc.enableVibration(false);
            //设置声音
            nc.setSound(null, null);
            // Re-creating an existing channel leaves its sound, vibration and importance as first
            // set, so these settings take effect only at first creation.
            nm.createNotificationChannel(nc);
            // Each progress update reuses this ID and redraws the same notice in place.
            nm.notify(NOTIFICATION_ID_DOWNLOAD, builder.build());
        } else {
            //8.0以下的消息发送
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            if (state == STATE_COMPLETE) {
                builder.setContentTitle(title);
                builder.setContentText("下载完成");
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            } else if (state == STATE_DOWNLOADING) {
                builder.setContentTitle(title);
                builder.setContentText("正在下载");
                builder.setProgress(100, progress, false);
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            } else if (state == STATE_FAILED) {
                builder.setContentTitle(title);
                builder.setContentText("下载失败");
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Below 8.0 the notice is posted without any channel.
            nm.notify(NOTIFICATION_ID_DOWNLOAD, builder.build());
        }
    }

    /**
     * 显示消息
     *
     * @param title 消息标题
     * @param content 消息内容
     * @param pendingIntent 点击通知启动的Intent
     */
    public static void showNotification(
            Context context, String title, String content, PendingIntent pendingIntent) {

        // The channel ID is ignored below Android 8.0.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_02");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(content);

        // The sound is set on the notification itself; from Android 8.0 the channel's default
        // sound, the same one, stands in for it.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // 设置点击后消息消失
        builder.setAutoCancel(true);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the notice is shown only on a registered channel.
            nm.createNotificationChannel(new NotificationChannel(
                "my_channel_02", "my_message", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A new message replaces any earlier one still shown, since the ID is fixed.
        nm.notify(NOTIFICATION_ID_MESSAGE, builder.build());
    }
}

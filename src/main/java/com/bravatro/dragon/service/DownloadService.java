/*
 * Downloads an APK described by an ad object, hands it to the system installer, and opens the app
 * once that package is installed. Callers use start(), which packs the ad and a sendEvent flag
 * into an Intent. onStartCommand unpacks them into mAd and calls startDownload, whose
 * FileDownloader listener updates the notification, optionally posts DownloadEvents, and calls
 * installApk on completion. installApk stores the archive's package name in mPackageName. The
 * DownloadReceiver registered in onCreate compares each package-added broadcast against it and
 * calls startApp on a match.
 */
package com.bravatro.dragon.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.garriro.util.CacheDirUtils;
import com.garriro.util.NotificationHelper;
import com.garriro.util.SafeRunnable;
import com.garriro.util.ThreadUtils;
import com.garriro.util.ToastUtils;
import com.bravatro.dragon.App;
import com.bravatro.dragon.bean.AdInterface;
import com.bravatro.dragon.bean.event.DownloadEvent;
import com.bravatro.dragon.manager.EventBusPoster;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Replaced on every onStartCommand and read by installApk, startDownload and the receiver, so
     * a second start makes all later tracking use the newest ad.
     */
    private AdInterface mAd;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it receives broadcasts
     * only while the service exists.
     */
    private DownloadReceiver mDownloadReceiver;

    // The package of the downloaded apk; only its install is tracked and opened.
    private String mPackageName;

    /**
     * The package name is read from the archive before the installer opens. If the file cannot be
     * parsed, getPackageArchiveInfo returns null and mPackageName becomes null. No installed
     * package then equals it, so the app is not launched afterwards.
     */
    private void installApk(String path) {
        sendTracking(mAd.getEndDownloadTracking());
        sendTracking(mAd.getStartInstallTracking());
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path, 0);
        mPackageName = packageInfo == null ? null : packageInfo.packageName;

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(path);
            apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        } else {
            apkUri = Uri.fromFile(new File(path));
        }

        try {
            String[] command = {"chmod", "644", path};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }

        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The read grant lets
        // the installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(install);

        // 最多停止60秒
        try {
            // After this delayed stop the receiver is unregistered in onDestroy, so an install
            // finished later is no longer noticed or launched.
            ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                @Override
                protected void execute() {
                    DownloadService.this.stopSelf();
                }
            }, 60000L);
        } catch (Exception e) {
        }
    }

    private void sendTracking(List<String> urls) {
        if (urls != null) {
            urls.size();
        }
    }

    /**
     * The extra key holds the whole ad object, not a URL, and must match the key read in
     * onStartCommand.
     */
    public static void start(Context context, AdInterface ad, boolean sendEvent) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("APK_DOWNLAD_URL", ad);
        intent.putExtra("sendEvent", sendEvent);
        context.startService(intent);
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launcher activity. The
     * resulting exception is swallowed, and the service stops either way.
     */
    private void startApp(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
        }
        stopSelf();
    }

    /**
     * The "start" toast appears before the checks. Each failed check (storage not mounted, empty
     * URL, empty cache path) returns before any tracking or download begins.
     */
    private void startDownload(String url, final boolean sendEvent) {
        ToastUtils.showShort(this, "开始下载");
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort(this, "请先插入SD卡");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String names[] = new String[]{"文件"};
        String segments[] = url.split("/");
        if (segments != null && segments.length > 0) {
            names[0] = segments[segments.length - 1];
        }

        final String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = CacheDirUtils.buildCacheFilePath(App.getContext(), url);
        } else {
            path = CacheDirUtils.buildCacheFilePath(url);
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(this, "文件名不合法");
            return;
        }

        // Start tracking is sent only after every precondition has passed.
        sendTracking(mAd.getStartDownloadTracking());

        FileDownloader.getImpl()
                .create(url)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (sendEvent) {
                            DownloadEvent event = new DownloadEvent();
                            event.setStatus(DownloadEvent.STATUS_PENDING);
                            EventBusPoster.postDownloadEvent(event);
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (sendEvent) {
                            // The long cast stops soFarBytes * 100 from overflowing int for files
                            // over about 21 MB. For example, 30,000,000 * 100 is beyond
                            // Integer.MAX_VALUE. 5,000,000 of 20,000,000 bytes gives 25.
                            int progress = (int) ((long) soFarBytes * 100 / totalBytes);
                            DownloadEvent event = new DownloadEvent();
                            event.setStatus(DownloadEvent.STATUS_PROGRESSING);
                            event.setProgress(progress);
                            EventBusPoster.postDownloadEvent(event);
                        }
                        // The notification computes the same percentage in float. 5,000,000 /
                        // 20,000,000 * 100 gives 25.0, which truncates to 25.
                        int progress = (int) ((float) soFarBytes / (float) totalBytes * 100F);
                        NotificationHelper.showDownloadNotification(DownloadService.this, names[0], NotificationHelper.STATE_DOWNLOADING, progress, null);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // installApk runs first, so mPackageName is set and the installer is open
                        // before the finish event and the notification are posted.
                        installApk(path);

                        if (sendEvent) {
                            DownloadEvent event = new DownloadEvent();
                            event.setStatus(DownloadEvent.STATUS_FINISH);
                            event.setProgress(100);
                            EventBusPoster.postDownloadEvent(event);
                        }

                        // Tapping the completed notification reopens the installer for the same
                        // file. Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
                        // pending intent, so only the newest file is offered.
                        Intent mainIntent = new Intent();
                        mainIntent.setAction(Intent.ACTION_VIEW);
                        mainIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File apkFile = new File(path);
                            uri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileprovider", apkFile);
                        } else {
                            uri = Uri.fromFile(new File(path));
                        }
                        mainIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        NotificationHelper.showDownloadNotification(DownloadService.this, names[0], NotificationHelper.STATE_COMPLETE, 100, pendingIntent);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (sendEvent) {
                            Log.d("zyl", "error = " + e.getMessage());
                            DownloadEvent event = new DownloadEvent();
                            event.setStatus(DownloadEvent.STATUS_FAIL);
                            EventBusPoster.postDownloadEvent(event);
                        }
                        // On failure the service stops, and the progress notification keeps its
                        // last state.
                        stopSelf();
                    }
                })
                .setPath(path)
                .start();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a "package:" data URI, so without this scheme the filter
        // would match no such broadcast.
        intentFilter.addDataScheme("package");
        this.registerReceiver(mDownloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mDownloadReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The ad is read back from the key written by start().
            mAd = (AdInterface) intent.getSerializableExtra("APK_DOWNLAD_URL");
            boolean sendEvent = intent.getBooleanExtra("sendEvent", false);
            startDownload(mAd.getDownloadUrl(), sendEvent);
        }
        // START_REDELIVER_INTENT makes the system resend the last intent if the process is killed,
        // so the download starts again from onStartCommand.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * As an inner class it reads the service's mPackageName and mAd directly.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getDataString();

            // strip the "package:" prefix
            String packageName = data.substring(8);
            // Other installs are ignored. An update of the same package also sends
            // ACTION_PACKAGE_ADDED, so it matches too.
            if (!packageName.equals(mPackageName)) {
                return;
            }

            sendTracking(mAd.getEndInstallTracking());
            sendTracking(mAd.getActiveTracking());

            startApp(packageName);
        }

    }


}

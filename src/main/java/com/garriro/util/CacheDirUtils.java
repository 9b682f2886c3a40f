/*
 * Chooses where cached data lives. getCacheDirectory prefers the app's Android/data cache folder
 * on external storage when storage is mounted and write permission is held; otherwise it returns
 * the internal cache dir. The path builders name a cache file after the MD5 hex of its URL plus
 * the URL's extension, under a directory from StorageDirUtil. getCacheFilePath uses the Context
 * variant from Android 7.0 on.
 */
package com.garriro.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // Both checks must pass; otherwise external storage is not touched at all.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // Also covers a null from getExternalCacheDir when mkdirs failed.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia file keeps media scanners out of the cache; it is only made when
                // the folder is first created, and a failure to write it is ignored.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The extension of the URL's last dot-piece, with the query cut off, or "" when it has none.
     * Null when the URL splits into no piece at all (it is only dots).
     */
    private static String getFileExtension(String url) {
        // Splits on a literal dot; trailing empty pieces are dropped, so a URL made only of dots
        // gives an empty array.
        String[] sourceArray = url.split("\\.");
        if (sourceArray == null || sourceArray.length <= 0) {
            return null;
        }
        String fileExtension = sourceArray[sourceArray.length - 1];
        String[] extensionAndQuery = null;
        if (fileExtension.contains("?")) {
            extensionAndQuery = fileExtension.split("\\?");
        } else if (fileExtension.contains("&")) {
            extensionAndQuery = fileExtension.split("&");
        }
        if (extensionAndQuery != null && extensionAndQuery.length > 0) {
            fileExtension = extensionAndQuery[0];
        }
        // A last path segment without a dot leaves the host and path in the piece: no extension.
        if (fileExtension.contains("/")) {
            fileExtension = "";
        }
        return fileExtension;
    }

    public static String buildCacheFilePath(String sourceUrl) {
        String fileExtension = getFileExtension(sourceUrl);
        if (fileExtension == null) {
            return "";
        }
        // For example, a URL ending in .png becomes the 32-character MD5 hex of the whole URL
        // followed by ".png"; with no extension, no dot is added.
        return StorageDirUtil.joinPath(StorageDirUtil.getCacheDirPath(), AppUtils.md5Hex(sourceUrl) + (fileExtension.isEmpty() ? "" : "." + fileExtension));
    }

    public static String getCacheFilePath(Context context, String url) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return buildCacheFilePath(context, url);
        } else {
            return buildCacheFilePath(url);
        }
    }

    public static String buildCacheFilePath(Context context, String url) {
        // Unlike the one-argument builder, a null or empty URL returns "" here before any
        // splitting or hashing.
        if (TextUtils.isEmpty(url))
            return "";
        String fileExtension = getFileExtension(url);
        if (fileExtension == null) {
            return "";
        }
        return StorageDirUtil.joinPath(StorageDirUtil.getCacheDirPath(context), AppUtils.md5Hex(url) + (fileExtension.isEmpty() ? "" : "." + fileExtension));
    }
}

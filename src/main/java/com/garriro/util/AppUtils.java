/*
 * Static Android helpers with no shared state. They check whether a package is known to the
 * package manager, turn a string into a 32-character lowercase hex MD5, test whether a file
 * decodes as an image by reading only its header, and read the running app's version code and
 * name, falling back to 0 and "". encodeMd5Base64 chains base64Encode into md5Hex.
 */
package com.garriro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用的一些工具函数
 */
public class AppUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        boolean ret = false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept; an unknown
            // name throws NameNotFoundException, which yields false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    public static String encodeMd5Base64(String content) {
        // The hash is taken of the Base64 text, not of content itself, so the result differs from
        // md5Hex(content).
        return md5Hex(base64Encode(content));
    }

    public static String md5Hex(String content) {
        // Null or empty input gives "" rather than the MD5 of an empty string.
        if (TextUtils.isEmpty(content))
            return "";
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] md5byte = md.digest(content.getBytes());

            for (byte b : md5byte) {
                // 从字节转整数时需要与上0xFF，避免转成了负值
                int val = b & 0xff;
                String hex = Integer.toHexString(val);
                // Pads single-digit bytes: 0x0a gives "a" and is written "0a", so the 16 digest
                // bytes always make 32 characters.
                if (hex.length() == 1) {
                    result += ("0" + hex);
                } else {
                    result += hex;
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获得Base64编码
     */
    public static String base64Encode(String value) {
        // NO_WRAP keeps the output on one line, and URL_SAFE writes '-' and '_' in place of '+'
        // and '/'; '=' padding is kept.
        return new String(Base64.encode(value.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
    }

    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; outWidth stays -1 when the
        // file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

    public static boolean isImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth != -1;
    }

    /**
     * 当前应用的版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 当前应用的版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

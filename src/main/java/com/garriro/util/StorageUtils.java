/*
 * Reports space on the primary external storage and on the fixed /mnt/sdcard2 path, computed from
 * StatFs as block count times block size in bytes. Each call queries afresh and shares no state.
 * An unmounted volume or a missing path yields 0 bytes.
 */
package com.garriro.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static class StorageInfo {

        /**
         * status is only ever set to this value; on mounted storage it stays 0, the int default.
         */
        public static final int STATE_NOT_MOUNTED = 1;

        public int status;
        public long availableBytes;
        public long totalBytes;
    }

    public static final String getExternalStorageDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static final String getSdcard2Path() {
        return "/mnt/sdcard2";
    }

    @SuppressWarnings("deprecation")
    public static StorageInfo getExternalStorageInfo() {
        StorageInfo info = new StorageInfo();
        String externalStorageState = Environment.getExternalStorageState();
        // The byte fields stay 0 on this path.
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            info.status = StorageInfo.STATE_NOT_MOUNTED;
        } else {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();
            // Block values are held in long before multiplying; for example, 1,000,000 blocks of
            // 4096 bytes give 4,096,000,000, beyond int range.
            info.availableBytes = availableBlocks * blockSize;
            info.totalBytes = totalBlocks * blockSize;
        }
        return info;
    }

    /**
     * 得到外部存储卡的可用空间
     *
     * @return long 返回的单位是Byte
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalBytes() {
        long blockSize = 0, availableBlocks = 0;
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        } else {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
    }

    /**
     * 得到外部存储卡的可用空间
     *
     * @return long 返回的单位是Byte
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSdcard2Bytes() {
        long blockSize = 0, availableBlocks = 0;

        String sdcard2Path = getSdcard2Path();
        File file = new File(sdcard2Path);
        // A missing mount point reads as 0 bytes, the same as a full card.
        if (!file.exists()) {
            return 0;
        }

        StatFs stat = new StatFs(sdcard2Path);
        blockSize = stat.getBlockSize();
        availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
}

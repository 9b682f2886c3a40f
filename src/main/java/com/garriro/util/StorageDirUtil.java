package com.garriro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache directories for downloaded and generated files. Both lie inside the paths the app's
 * FileProvider serves (res/xml/file_paths.xml).
 */
public class StorageDirUtil {

    /**
     * Without a context: the public Download directory on external storage, made if missing.
     */
    public static String getCacheDirPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The app's cache directory, external when it can be used, else internal.
     */
    public static String getCacheDirPath(Context context) {
        return CacheDirUtils.getCacheDirectory(context).getAbsolutePath();
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }
}

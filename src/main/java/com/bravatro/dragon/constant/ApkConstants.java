/*
 * Declares one shared string constant, APK_DOWNLOAD_URL.
 */
package com.bravatro.dragon.constant;

public interface ApkConstants {

    String APK_DOWNLOAD_URL = "APK_DOWNLAD_URL";
}

/*
 * Loads the "native-lib" library on class initialisation and exposes its native getString through
 * getValue.
 */
package com.bravatro.dragon.util;

public class SpecialUtils {

    static {
        System.loadLibrary("native-lib");
    }

    public static String getValue() {
        return getString();
    }

    public static native String getString();

}

/*
 * Shorthand over PreferenceClient that fills in the provider authority (the app's package name
 * plus ".PreferencesContentProvider") and one fixed preference name, so callers pass only a key
 * and a value. setContext must be called before any getter or putter, otherwise each of them
 * throws a RuntimeException. All state is static, so one stored Context serves the whole process.
 */
package com.renmerel.provider.preference;

import android.content.Context;

public class PreferenceHelper {
  /**
   * Kept for the life of the process and read by every accessor, both to build the authority and
   * to reach a ContentResolver.
   */
  private static Context context;

  /**
   * Passing null makes every later call throw "not init" again.
   */
  public static void setContext(Context context) {
    PreferenceHelper.context = context;
  }


  public static void putBoolean(String key,
      boolean value) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    // The authority is rebuilt from the package name on each call, so the request reaches a
    // provider only if one is registered under exactly that name.
    PreferenceClient.putBoolean(context,
        context.getPackageName()+".PreferencesContentProvider", getPreferenceName(), key,
        value);
  }

  public static boolean getBoolean(String key,boolean defValue) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    return PreferenceClient.getBoolean(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
        key, defValue);
  }


  public static void putString(String key, String value) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    // A null value reaches PreferenceClient.putString unchanged, which calls value.getBytes() on
    // it.
    PreferenceClient.putString(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
        key, value);
  }

  public static String getString(String key,String defValue) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    // The returned text has already been decoded, and is "" when the stored or default value was
    // null.
    return PreferenceClient.getString(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
        key, defValue);
  }


  public static void putInt(String key, int value) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }
    PreferenceClient.putInt(context,
        context.getPackageName()+".PreferencesContentProvider", getPreferenceName(), key,
        value);
  }

  public static int getInt(String key,int defValue) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    return PreferenceClient.getInt(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
        key, defValue);
  }

  public static void putLong(String key, long value) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }
    PreferenceClient.putLong(context,
        context.getPackageName()+".PreferencesContentProvider", getPreferenceName(), key,
        value);
  }

  public static long getLong(String key,long defValue) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    return PreferenceClient.getLong(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
        key, defValue);
  }

  public static void putFloat(String key, float value) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }
    PreferenceClient.putFloat(context,
            context.getPackageName()+".PreferencesContentProvider", getPreferenceName(), key,
            value);
  }

  public static float getFloat(String key,float defValue) {
    if (context == null) {
      throw new RuntimeException("PreferenceHelper not init");
    }

    return PreferenceClient.getFloat(context, context.getPackageName()+".PreferencesContentProvider", getPreferenceName(),
            key, defValue);
  }
  /**
   * Every accessor reads and writes this single file; returning a different name moves all of them
   * to that file and leaves existing values in the old one.
   */
  public static String getPreferenceName() {
    return "jjgj";
  }

}

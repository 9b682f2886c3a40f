/*
 * Reads and writes typed preference values by packing the preference file name, value type, key
 * and value (or default) into the path of a content URI, then sending it through a ContentResolver
 * to the provider at the given authority. Getters query that URI and read column 0 of the returned
 * single-row cursor, and fall back to the default when anything fails. Putters insert the URI with
 * empty ContentValues, while remove and clear issue deletes. String values are Base64 encoded with
 * the URL-safe alphabet before going into the path and are decoded after reading, so a '/' in a
 * value cannot add path segments. One resolver is cached in a static field on first use and shared
 * by every method.
 */
package com.renmerel.provider.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

/**
 * 通过ContentProvider统一SharePreference多进程读写
 */
public class PreferenceClient {
  /**
   * Set once by ensureResolver and then reused by every call, even when a later call passes a
   * different Context.
   */
  private static ContentResolver resolver;

  /**
   * 获取String类型的传值
   */
  public static String getString(Context context,String authority, String preference, String key,
      String defValue) {
    // The unlocked check skips synchronization once the resolver is set; ensureResolver checks
    // again under the lock.
    if (resolver == null) {
      ensureResolver(context);
    }
    // The default goes in the last segment, encoded the same way as stored values, because the
    // provider returns it when the key is absent; String.valueOf first turns a null default into
    // the text "null".
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_STRING + "/" + key + "/"
            + Base64.encodeToString(String.valueOf(defValue).getBytes(), Base64.URL_SAFE));
    Cursor cursor = resolver.query(uri, null, null, null, null);
    String result = defValue;
    try {
      // The cursor has exactly one row. A null cursor or a failed decode throws here and is
      // swallowed, leaving result at the last value assigned to it.
      cursor.moveToFirst();
      result = cursor.getString(0);
      // 解码
      result = new String(Base64.decode(result.getBytes(), Base64.URL_SAFE));
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // A null result, or the text "null" (for example a null defValue that round-tripped through
    // String.valueOf), becomes the empty string.
    return result == null || result.equals("null") ? "" : result;
  }

  /**
   * 写入String类型的传值
   */
  public static void putString(Context context,String authority, String preference, String key,
      String value) {
    if (resolver == null) {
      ensureResolver(context);
    }
    // 写入之前进行Base64编码
    value = Base64.encodeToString(value.getBytes(), Base64.URL_SAFE);
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_STRING + "/" + key + "/"
            + value);
    // Empty ContentValues are enough because the provider takes everything it needs from the URI
    // path.
    resolver.insert(uri, new ContentValues());
  }

  /**
   * 写入boolean类型的传值
   */
  public static void putBoolean(Context context,String authority, String preference,
      String key, boolean value) {
    if (resolver == null) {
      ensureResolver(context);
    }
    // The boolean goes into the path as "true" or "false", and the provider parses it with
    // Boolean.parseBoolean.
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_BOOLEAN + "/" + key + "/" + value);
    resolver.insert(uri, new ContentValues());
  }

  /**
   * 写入int类型的传值
   */
  public static void putInt(Context context,String authority, String preference, String key,
      int value) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_INT + "/" + key + "/" + value);
    resolver.insert(uri, new ContentValues());
  }

  /**
   * 获取boolean类型的值
   */
  public static boolean getBoolean(Context context,String authority, String preference,
      String key, boolean defValue) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_BOOLEAN + "/" + key + "/" + defValue);
    Cursor cursor = resolver.query(uri, null, null, null, null);
    boolean result = defValue;
    try {
      cursor.moveToFirst();
      // The provider returns booleans as 1 or 0, so any other number reads as false.
      int value = cursor.getInt(0);
      result = value == 1;
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * 写入long类型的传值
   */
  public static void putLong(Context context,String authority, String preference, String key,
      long value) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_LONG + "/" + key + "/" + value);
    resolver.insert(uri, new ContentValues());
  }

  /**
   * 写入float类型的传值
   */
  public static void putFloat(Context context,String authority, String preference, String key,
      float value) {
    if (resolver == null) {
      ensureResolver(context);
    }
    // The float is written with Java's float-to-text form, so 1.5f travels as "1.5" and is parsed
    // back by Float.parseFloat.
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_FLOAT + "/" + key + "/" + value);
    resolver.insert(uri, new ContentValues());
  }

  /**
   * 获取int类型的值
   */
  public static int getInt(Context context,String authority, String preference, String key,
      int defValue) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri
        .parse("content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_INT + "/" + key + "/" + defValue);
    Cursor cursor = resolver.query(uri, null, null, null, null);
    int result = defValue;
    try {
      cursor.moveToFirst();
      result = cursor.getInt(0);
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  public static long getLong(Context context,String authority, String preference,
      String key, long defValue) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_LONG + "/" + key + "/" + defValue);
    Cursor cursor = resolver.query(uri, null, null, null, null);
    long result = defValue;
    try {
      cursor.moveToFirst();
      // Any failure, including a null cursor, leaves result at defValue.
      result = cursor.getLong(0);
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  public static float getFloat(Context context,String authority, String preference,
      String key, float defValue) {
    if (resolver == null) {
      ensureResolver(context);
    }
    Uri uri = Uri.parse(
        "content://" + authority + "/" + preference + "/"
            + PreferencesContentProvider.TYPE_FLOAT + "/" + key + "/" + defValue);
    Cursor cursor = resolver.query(uri, null, null, null, null);
    float result = defValue;
    try {
      cursor.moveToFirst();
      result = cursor.getFloat(0);
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * 确保ContentResolver
   */
  private static void ensureResolver(Context context) {
    // Locking on the class ensures that only the first caller assigns the shared resolver.
    synchronized (PreferenceClient.class) {
      if (resolver == null) {
        resolver = context.getContentResolver();
      }
    }
  }

  /**
   * 移除某个key的值
   */
  public static void remove(Context context,String authority, String preference, String[] keys) {
    if (resolver == null) {
      ensureResolver(context);
    }
    // The path carries no key here; the keys travel as selectionArgs and the provider removes each
    // one, so null keys removes nothing.
    Uri uri = Uri.parse("content://" + authority + "/" + preference + "/"
        + PreferencesContentProvider.ACTION_REMOVE);
    resolver.delete(uri, null, keys);
  }

  /**
   * 清除该preference的所有值
   */
  public static void clear(Context context,String authority, String preference) {
    if (resolver == null) {
      ensureResolver(context);
    }
    // Deletes every entry in the named preference file.
    Uri uri = Uri.parse("content://" + authority + "/" + preference + "/"
        + PreferencesContentProvider.ACTION_CLEAR);
    resolver.delete(uri, null, null);
  }
}

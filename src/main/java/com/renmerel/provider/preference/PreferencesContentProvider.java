/*
 * Exposes typed SharedPreferences reads and writes through the ContentProvider interface so that
 * other processes can share one store. Each path is name/type/key/value: the first segment selects
 * the SharedPreferences file, the second the value type or delete action, the third the key, and
 * all text after that prefix is the raw value (for queries, the default). Writes are committed
 * synchronously before a change notification is sent, and reads return the result in a one-row
 * SingleValueCursor. openFile opens a preference file read-only.
 */
package com.renmerel.provider.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class PreferencesContentProvider extends ContentProvider {

  /**
   * These type segments are matched by the switch statements in insert and query, and
   * PreferenceClient uses the same constants to build its URIs.
   */
  public static final String TYPE_STRING = "string";
  public static final String TYPE_INT = "int";
  public static final String TYPE_BOOLEAN = "boolean";
  public static final String TYPE_LONG = "long";
  public static final String TYPE_FLOAT = "float";


  /**
   * These action names go in the second path segment of delete URIs.
   */
  public static final String ACTION_REMOVE = "remove";
  public static final String ACTION_CLEAR = "clear";

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    try {
      // 获得Uri参数
      List<String> segments = uri.getPathSegments();
      String name = segments.get(0);
      String action = segments.get(1);
      SharedPreferences sharedPreferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
      // 判断执行的部分
      switch (action){

        case ACTION_REMOVE:
          // 移除
          SharedPreferences.Editor edit = sharedPreferences.edit();
          if (selectionArgs != null) {
            for (String key : selectionArgs) {
              edit.remove(key);
            }
          }
          // commit writes synchronously, so a read arriving from another process right afterwards
          // already sees the removal.
          edit.commit();
          break;
        case ACTION_CLEAR:
          // 清除
          sharedPreferences.edit().clear().commit();
          break;
        default:
          Log.e("ContentProvider", "action错误");
          break;
      }
    }catch (Exception e){
        Log.e("preferences.example",e.getMessage());
    }
    // Returns 0 in every case, whatever was removed.
    return 0;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    try {
      // 获得Uri参数
      List<String> segments = uri.getPathSegments();
      String name = segments.get(0);
      String type = segments.get(1);
      String key = segments.get(2);
      // 获得Uri中最后的value
      String subUri = "content://" + uri.getAuthority() + "/" + name + "/" + type + "/" + key + "/";
      subUri = Uri.parse(subUri).toString();
      String value = uri.toString().replace(subUri, "");
      SharedPreferences sharedPreferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
      // 根据不同的类型进行写入操作
      switch (type) {
        case TYPE_BOOLEAN:
          sharedPreferences.edit().putBoolean(key, Boolean.parseBoolean(value)).commit();
          break;
        case TYPE_INT:
          // Text that does not parse, such as "abc" for an int, throws; the exception is swallowed
          // below and nothing is written.
          sharedPreferences.edit().putInt(key, Integer.parseInt(value)).commit();
          break;
        case TYPE_LONG:
          sharedPreferences.edit().putLong(key, Long.parseLong(value)).commit();
          break;
        case TYPE_STRING:
          sharedPreferences.edit().putString(key, value).commit();
          break;
        case TYPE_FLOAT:
          sharedPreferences.edit().putFloat(key, Float.parseFloat(value)).commit();
          break;
        default:
          Log.e("ContentProvider", "写入数据类型异常");
          break;
      }
    }catch (Exception ex){

    }
    // This runs outside the try, so the notification is sent even when the write failed or the
    // type was unknown.
    getContext().getContentResolver().notifyChange(uri, null);
    return null;

  }

  @Override
  public boolean onCreate() {
    return false;
  }

  @Nullable
  @Override
  public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
    try {
      List<String> segments = uri.getPathSegments();
      if (segments == null || segments.size() <= 0) return null;
      String name = segments.get(0);
      // reject names that could leave the shared_prefs directory
      if (name.contains("/") || name.equals("..")) return null;
      // The file is resolved as the parent of the files directory plus shared_prefs/ plus the
      // segment, so the segment must be the file's full name on disk.
      return ParcelFileDescriptor.open(new File(getContext().getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs/" + name), ParcelFileDescriptor.MODE_READ_ONLY);
    }catch (Exception e){
    }
    return null;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    try {
      // 获得path 的参数
      List<String> segments = uri.getPathSegments();
      String name = segments.get(0);
      String type = segments.get(1);
      String key = segments.get(2);
      // 获得uri最后的默认值
      String subUri = "content://" + uri.getAuthority() + "/" + name + "/" + type + "/" + key + "/";
      subUri = Uri.parse(subUri).toString();
      // Same prefix stripping as in insert; here the remainder is the caller's default, still
      // encoded for strings.
      String value = uri.toString().replace(subUri, "");
      SharedPreferences sharedPreferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
      // 根据不同的类型获取值
      Object realValue = null;
      switch (type) {
        case TYPE_BOOLEAN:
          // Booleans are returned as 1 or 0 because PreferenceClient reads them with getInt and
          // compares the result with 1.
          realValue = sharedPreferences.getBoolean(key, Boolean.parseBoolean(value)) ? 1 : 0;
          break;
        case TYPE_STRING:
          // Both stored and default strings stay encoded here; decoding happens in
          // PreferenceClient.
          realValue = sharedPreferences.getString(key, value);
          break;
        case TYPE_INT:
          realValue = sharedPreferences.getInt(key, Integer.parseInt(value));
          break;
        case TYPE_LONG:
          realValue = sharedPreferences.getLong(key, Long.parseLong(value));
          break;
        case TYPE_FLOAT:
          realValue = sharedPreferences.getFloat(key, Float.parseFloat(value));
          break;
        default:
          // An unknown type leaves realValue null, yet a cursor is still returned.
          Log.e("ContentProvider", "读取数据类型异常");
          break;
      }
      // The single column is named after the key.
      return new SingleValueCursor(key, realValue);
    }catch (Exception ex){
        // A null cursor makes the client's moveToFirst throw, so the client returns its default.
        return null;
    }
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }
}

/*
 * Reads and writes numbered settings in the shared preferences, prefixing each key, so key 3 is
 * stored as "setting_3".
 */
package com.dorvinia.lizhifm;

import android.content.SharedPreferences;

/** The app's numbered settings, kept in the app's preferences under "setting_<key>". */
public final class SettingsStorage {
  public Integer get(int key, Integer defaultValue) {
    // Reads an int only, so it fits keys that setValue stored as an Integer.
    return AppContextHolder.getSharedPreferences().getInt("setting_" + key, defaultValue);
  }

  public void setValue(int key, Object value) {
    SharedPreferences.Editor editor = AppContextHolder.getSharedPreferences().edit();
    String name = "setting_" + key;
    if (value instanceof Integer) {
      editor.putInt(name, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(name, (Long) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(name, (Boolean) value);
    } else {
      // Any other type is stored as its text; a null string value removes the key.
      editor.putString(name, value == null ? null : value.toString());
    }
    editor.commit();
  }
}

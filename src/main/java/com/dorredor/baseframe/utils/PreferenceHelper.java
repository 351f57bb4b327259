/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Writes go through
 * apply, which updates memory immediately and writes to disk in the background. Reads go through
 * getAll, so the typed getters accept a value stored under another type and convert it, often
 * through its string form.
 */
package com.dorredor.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorredor.baseframe.BaseApplication;

/**
 * 应用的键值存储（SharedPreferences）
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "baseframe_preferences";
    /**
     * Double-checked locking needs volatile so that other threads never see a partly constructed
     * instance.
     */
    private static volatile PreferenceHelper instance;

    private final SharedPreferences mPrefs;

    private PreferenceHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 按值的类型保存（String、Boolean、Long、Integer、Float，其它类型存为字符串）
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // A null value removes the key rather than storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles and any other types are stored as their string form, so 1.5d becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * 取出字符串形式的值，不存在时为 ""
     */
    public String get(String key) {
        return getString(key, "");
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        // Reading through getAll avoids a ClassCastException for non-string values, so a stored
        // Integer 5 comes back as "5".
        Object value = mPrefs.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = mPrefs.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A non-Boolean value is parsed from its text, and only "true" in any letter case gives
        // true; a stored Integer 1 gives false.
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public long getLong(String key) {
        Object value = mPrefs.getAll().get(key);
        if (value instanceof Number) {
            // Any stored number is converted, with fractions truncated, so a Float 2.9 returns 2.
            return ((Number) value).longValue();
        }
        try {
            // A missing key or unparsable text gives 0.
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void clear() {
        // Removes every key in this one preferences file.
        mPrefs.edit().clear().apply();
    }
}

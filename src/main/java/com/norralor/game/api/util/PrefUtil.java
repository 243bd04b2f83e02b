/*
 * Stores and reads simple values in one private SharedPreferences file named after the package
 * plus "_pref_save". The value type is picked from the runtime class of the value being saved or
 * of the default being read. Keys can be scoped by prefixing the current day or month. A Daily or
 * Monthly instance therefore sees a fresh, unset entry each new period, while older entries stay
 * in the file.
 */
package com.norralor.game.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefUtil {
    public enum Type {
        Once,
        Daily,
        Monthly
    }


    public static final String key_value_pay_request_id = "key_value_pay_request_id";
    public static final String key_value_pay_type = "key_value_pay_type";

    /**
     * Only Boolean, Integer, Long, Float and String are written; null or any other type is ignored
     * without error. apply updates memory at once, so getValue sees the new value right away even
     * before it reaches disk.
     */
    public static void saveValue(Context cxt, String key, Object value) {
        SharedPreferences sharedPreferences = cxt.getSharedPreferences(cxt.getPackageName() + "_pref_save", Context.MODE_PRIVATE);


        if (value instanceof Boolean) {
            sharedPreferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Integer) {
            sharedPreferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            sharedPreferences.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            sharedPreferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof String) {
            sharedPreferences.edit().putString(key, (String) value).apply();
        }

    }

    /**
     * Formats the date with pattern yyyy_MM_dd in the device's default time zone and puts it
     * before the key, so the prefix changes at local midnight.
     */
    public static String keyOfToday(final String key) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
        String today = format.format(date);
        return today + key;
    }

    /**
     * Same idea with a yyyy_MM prefix, which changes at the start of each local month.
     */
    public static String keyOfThisMonth(final String key) {
        Date date = new Date();
        String month = new SimpleDateFormat("yyyy_MM").format(date);
        return month + key;
    }

    /**
     * The default's runtime class selects the getter, so a null default or an unsupported type
     * returns null. A key stored with another type makes SharedPreferences throw a
     * ClassCastException, which is swallowed here and also gives null.
     */
    public static <T> T getValue(Context cxt, String key, T defaultValue) {

        try {
            SharedPreferences sharedPreferences = cxt.getSharedPreferences(cxt.getPackageName() + "_pref_save", Context.MODE_PRIVATE);

            if (defaultValue instanceof Boolean) {
                return (T) (Boolean) sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) (Integer) sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return (T) (Long) sharedPreferences.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return (T) (Float) sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                return (T) sharedPreferences.getString(key, (String) defaultValue);
            }
        } catch (Throwable e) {


        }

        return null;

    }


    Context mContext;
    Type mType;
    String mKey;

    /**
     * daily_key true scopes the key to the current day; false keeps one unscoped entry.
     */
    public PrefUtil(Context cxt, String key, boolean daily_key) {
        this.mContext = cxt;
        this.mKey = key;
        if (daily_key) {
            this.mType = Type.Daily;
        } else {
            this.mType = Type.Once;
        }

    }

    public PrefUtil(Context cxt, String key, Type type) {
        this.mContext = cxt;
        this.mKey = key;
        this.mType = type;
    }


    /**
     * Recomputed on every call, so an instance kept past midnight or a month's end reads and
     * writes the new period's key.
     */
    private String selfKey() {
        switch (mType) {
            case Once:
                return mKey;
            case Daily:
                return keyOfToday(mKey);
            case Monthly:
                return keyOfThisMonth(mKey);
        }
        return mKey;
    }


    public void lSaveValue(Object value) {
        saveValue(mContext, selfKey(), value);
    }
    /**
     * The argument is the default, returned when the scoped key is unset.
     */
    public <T> T lGetValue(T value) {
        return getValue(mContext, selfKey(), value);
    }

}

/*
 * Stores and reads String, boolean and int values in one private SharedPreferences file named by
 * SP, through a single shared instance. getInstance opens the file from BaseApplication's context
 * on its first call, so it has to run before any save or get.
 */
package com.bm.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.library.base.BaseApplication;

public class SpUtils {
    private static SpUtils instance = new SpUtils();
    private static final String SP = "SPUserData";
    private static SharedPreferences mSp = null;

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        if (mSp == null) {
            mSp = BaseApplication.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void save(String key, Object data) {
        if (mSp == null) {
            return;
        }
        // Only String, Boolean and Integer values are written; any other type, and null, are
        // dropped silently. apply() writes to disk asynchronously.
        if (data instanceof String) {
            mSp.edit().putString(key, (String) data).apply();
        } else if (data instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) data).apply();
        } else if (data instanceof Integer) {
            mSp.edit().putInt(key, (Integer) data).apply();

        }
    }



    public String getString(String key, String def) {
        // Reads straight from mSp, which getInstance has opened, and returns def when the key is
        // absent.
        return mSp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }
}

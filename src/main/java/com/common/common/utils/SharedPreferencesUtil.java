/*
 * Reads booleans from the same default preferences as PreferencesHelper, taking the context from
 * the running application instead of the caller.
 */
package com.common.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.common.UserApp;

/**
 * The app's default preferences, reached without a context.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Depends on UserApp.curApp(), which stays null until UserApp.onCreate has run, so this
        // can only be used after the application starts.
        return PreferenceManager.getDefaultSharedPreferences(UserApp.curApp());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}

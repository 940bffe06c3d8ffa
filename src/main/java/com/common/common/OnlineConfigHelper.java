package com.common.common;

import android.content.Context;

/**
 * The online configuration, as the app keeps it on the device after fetching it.
 */
public class OnlineConfigHelper {
    public static final String PREFS_NAME = "online_config";

    public static String getOnlineConfigParams(String key) {
        return UserApp.curApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

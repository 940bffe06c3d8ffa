/*
 * Reads integer settings from the application's manifest meta-data, returning the caller's default
 * whenever no value can be read.
 */
package com.common.common;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings: the meta-data of the application in its manifest.
 */
public class AppConfig {

    public static int getInt(String key, int defaultValue) {
        // curApp() is only set in UserApp.onCreate, so this needs the application to have started.
        UserApp app = UserApp.curApp();
        try {
            Bundle settings = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The default covers both a manifest with no meta-data at all and a key that is
            // absent.
            return settings == null ? defaultValue : settings.getInt(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}

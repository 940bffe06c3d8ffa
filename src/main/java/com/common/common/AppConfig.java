package com.common.common;

import android.os.Bundle;

/**
 * The app's settings: the meta-data of the application in its manifest.
 */
public class AppConfig {

    public static int getInt(String key, int defaultValue) {
        Bundle settings = UserApp.curApp().getApplicationInfo().metaData;
        return settings == null ? defaultValue : settings.getInt(key, defaultValue);
    }
}

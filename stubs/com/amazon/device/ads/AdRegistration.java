package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the APS SDK's AdRegistration, its start-up: it is initialized once it was given a
 * non-empty app key.
 */
public class AdRegistration {
    private static String appKey;

    public static AdRegistration getInstance(String key, Context context) {
        appKey = key;
        return new AdRegistration();
    }

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(appKey);
    }
}

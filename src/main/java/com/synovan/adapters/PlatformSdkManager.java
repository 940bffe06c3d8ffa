/*
 * Start-up manager that succeeds at once, so BaseSdkInitManager's waiting and notification work
 * the same for a platform with no SDK, and it logs the age restriction whenever privacy states
 * change.
 */
package com.synovan.adapters;

import android.content.Context;

import helpers.PrivacyUtil;

/**
 * Start-up of platform 709, which has no SDK of its own to start.
 */
public class PlatformSdkManager extends BaseSdkInitManager {
    /**
     * Private, unlike the other managers' instance fields, so it is reached only through
     * getInstance.
     */
    private static PlatformSdkManager instance;

    private PlatformSdkManager() {
        TAG = "PlatformSdkManager ";
    }

    public static PlatformSdkManager getInstance() {
        if (instance == null) {
            synchronized (PlatformSdkManager.class) {
                if (instance == null) {
                    instance = new PlatformSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Succeeds synchronously inside initSDK, so the first caller's listener is told before
        // initSDK returns.
        OnInitSuccess("");
    }

    @Override
    public void updatePrivacyStates() {
        // Only logs the age-restriction flag; nothing else is passed on.
        log("updatePrivacyStates isAgeRestrictedUser:" + PrivacyUtil.isAgeRestrictedUser());
    }
}

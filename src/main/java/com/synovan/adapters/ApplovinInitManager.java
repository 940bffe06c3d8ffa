/*
 * Singleton start-up manager for the AppLovin SDK; BaseSdkInitManager.initSDK calls initPlatforSDK
 * once per attempt, and the SDK's completion callback releases every waiting listener.
 */
package com.synovan.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts AppLovin; the MAX adapter sets MAX as its mediation provider first.
 */
public class ApplovinInitManager extends BaseSdkInitManager {
    public static ApplovinInitManager instance;

    private ApplovinInitManager() {
        TAG = "ApplovinInitManager ";
    }

    /**
     * Double-checked locking creates the single instance the first time any caller asks for it.
     */
    public static ApplovinInitManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinInitManager.class) {
                if (instance == null) {
                    instance = new ApplovinInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the SDK object bound to the context; initPlatforSDK starts it through this method.
     */
    public AppLovinSdk getApplovinSdk(Context ctx) {
        return AppLovinSdk.getInstance(ctx);
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Only the completion callback is handled, so the state leaves STARTING only through
        // OnInitSuccess, and later initSDK callers queue until that callback arrives.
        getApplovinSdk(ctx).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                OnInitSuccess("");
            }
        });
    }
}

/*
 * Singleton start-up manager for the Bigo SDK, run through BaseSdkInitManager so the SDK is
 * started once and waiting callers are told when it is ready.
 */
package com.synovan.adapters;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.BigoAdSdk;

/**
 * Starts the Bigo SDK with the app key given to initSDK.
 */
public class BigoSdkManager extends BaseSdkInitManager {
    public static BigoSdkManager instance;

    private BigoSdkManager() {
        TAG = "BigoSdkManager ";
    }

    /**
     * Double-checked locking creates the one instance on first use.
     */
    public static BigoSdkManager getInstance() {
        if (instance == null) {
            synchronized (BigoSdkManager.class) {
                if (instance == null) {
                    instance = new BigoSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // initParams holds the value passed to the initSDK call that started this attempt, used
        // here as the app id.
        AdConfig config = new AdConfig.Builder().setAppId(initParams).build();
        // Only the initialized callback is handled, so this manager reports success and has no
        // failure path of its own.
        BigoAdSdk.initialize(ctx, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });
    }
}

/*
 * Starts Unity Ads for a lazily created singleton. initPlatforSDK passes the context and the
 * inherited initParams to UnityAds.initialize, then maps its two callbacks onto the base class's
 * success and failure reports.
 */
package com.synovan.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Starts Unity Ads with the game id given to initSDK.
 */
public class UnityInitManager extends BaseSdkInitManager {
    public static UnityInitManager instance;

    private UnityInitManager() {
        TAG = "UnityInitManager ";
    }

    public static UnityInitManager getInstance() {
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        UnityAds.initialize(ctx, initParams, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // Only the SDK's message is passed on; the error value is dropped.
                OnInitFaile(message);
            }
        });
    }
}

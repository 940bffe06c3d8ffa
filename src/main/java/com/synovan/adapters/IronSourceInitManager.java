/*
 * Singleton that starts IronSource through BaseSdkInitManager, with aliases under
 * IronSource-specific names, and holds the one banner layout that IronSource banner adapters save
 * and fetch.
 */
package com.synovan.adapters;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.InitializationListener;

/**
 * Starts IronSource LevelPlay with the app key, and keeps the one banner that all IronSource
 * banner adapters share.
 */
public class IronSourceInitManager extends BaseSdkInitManager {
    public static IronSourceInitManager instance;

    /**
     * Null until an adapter saves a banner; each save replaces the previous one.
     */
    private IronSourceBannerLayout bannerInstance;

    private IronSourceInitManager() {
        TAG = "IronSourceInitManager ";
    }

    public static IronSourceInitManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceInitManager.class) {
                if (instance == null) {
                    instance = new IronSourceInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Alias of initSDK with the app key as the params.
     */
    public void initIronsourceJhSDK(Context ctx, String appKey, SdkInitListener listener) {
        initSDK(ctx, appKey, listener);
    }

    /**
     * Alias of isInit.
     */
    public boolean isIronsourceJhInit() {
        return isInit();
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Only the completion callback is handled, so start-up here ends in success or stays
        // STARTING.
        IronSource.init(ctx, initParams, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }
        });
    }

    /**
     * Overwrites any banner saved before, so the last adapter to save wins.
     */
    public void saveBannerInstance(IronSourceBannerLayout banner) {
        bannerInstance = banner;
    }

    /**
     * Returns whatever was saved last, or null if nothing has been saved.
     */
    public IronSourceBannerLayout getBannerInstance() {
        return bannerInstance;
    }
}

/*
 * Base of interstitial adapters, whose listener is the interstitial listener and which add the
 * isLoaded/startShowAd pair to the request flow.
 */
package com.synovan.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.InterstitialAdConfig;
import listeners.InterstitialAdListener2;

/**
 * Adapter of an interstitial zone.
 */
public abstract class BaseFullScreenAdapter extends BaseAdsAdapter {

    public BaseFullScreenAdapter(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialAdListener2 listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Callers check this before startShowAd, as the mediation flow does after handle() has loaded
     * an ad.
     */
    public abstract boolean isLoaded();

    public abstract void startShowAd();
}

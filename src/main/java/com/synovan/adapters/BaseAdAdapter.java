/*
 * Base for video-zone adapters: adds the isLoaded/startShowAd pair and forwards the video events
 * (start, completion, reward, close) to the zone's listener.
 */
package com.synovan.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.InterstitialConfig;
import listeners.InterstitialListener;

/**
 * Adapter of a video zone.
 */
public abstract class BaseAdAdapter extends BaseAdsAdapter {

    public BaseAdAdapter(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    public abstract boolean isLoaded();

    public abstract void startShowAd();

    /**
     * The cast always holds, because the constructor accepts only an InterstitialListener and
     * adListener is final.
     */
    private InterstitialListener videoListener() {
        return (InterstitialListener) adListener;
    }

    protected void notifyVideoStarted() {
        videoListener().onVideoStarted();
    }

    protected void notifyVideoCompleted() {
        videoListener().onVideoCompleted();
    }

    /**
     * The reward string is passed to the listener unchanged.
     */
    protected void notifyVideoRewarded(String reward) {
        videoListener().onVideoRewarded(reward);
    }

    protected void notifyCloseVideoAd() {
        videoListener().onCloseVideoAd();
    }
}

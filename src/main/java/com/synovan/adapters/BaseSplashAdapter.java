/*
 * Base of splash adapters: it keeps the container that the splash is shown in and adds the
 * isLoaded/startShowAd pair.
 */
package com.synovan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import config.AdPlatConfig;
import config.SplashAdConfig;
import listeners.SplashListener;

/**
 * Adapter of a splash zone, shown in rootView.
 */
public abstract class BaseSplashAdapter extends BaseAdsAdapter {
    /**
     * The container passed in by the mediation layer; subclasses place the splash view in it.
     */
    protected ViewGroup rootView;

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, SplashAdConfig adzConfig, AdPlatConfig adPlatConfig, SplashListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    /**
     * Callers check this before calling startShowAd.
     */
    public abstract boolean isLoaded();

    public abstract void startShowAd();
}

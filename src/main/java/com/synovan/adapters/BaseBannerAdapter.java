package com.synovan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import config.AdConfig2;
import config.AdPlatConfig;
import listeners.BannerListener;

/**
 * Adapter of a banner zone, shown in rootView.
 */
public abstract class BaseBannerAdapter extends BaseAdsAdapter {
    protected ViewGroup rootView;

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, AdConfig2 adzConfig, AdPlatConfig adPlatConfig, BannerListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    public abstract void startShowBannerAd();

    /**
     * Nothing by default: several banner adapters have no time-out work of their own.
     */
    @Override
    public void requestTimeOut() {
    }

    protected void addAdView(View view) {
        if (rootView != null) {
            rootView.addView(view);
        }
    }

    protected void addAdView(View view, ViewGroup.LayoutParams params) {
        if (rootView != null) {
            rootView.addView(view, params);
        }
    }
}

/*
 * Declares an abstract interstitial parent that adds nothing to BaseFullScreenAdapter and only
 * forwards its constructor arguments, giving interstitial adapters one shared type.
 */
package com.synovan.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.InterstitialAdConfig;
import listeners.InterstitialAdListener2;

/**
 * 插屏父类
 */
public abstract class BaseInterstitialAdapter extends BaseFullScreenAdapter{

    public BaseInterstitialAdapter(Context ctx, InterstitialAdConfig adConfig, AdPlatConfig adPlatConfig, InterstitialAdListener2 listener) {
        super(ctx, adConfig, adPlatConfig, listener);
    }

}

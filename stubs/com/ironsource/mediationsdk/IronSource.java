package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;

/**
 * Stand-in for IronSource LevelPlay's IronSource: start-up succeeds; a banner load for a non-empty
 * instance id fills one ad with a nominal revenue; both answer on the main looper after the call
 * returns. A destroyed banner loads nothing.
 */
public class IronSource {
    /** The nominal revenue of every banner. */
    public static final double REVENUE = 1.5;

    public static void init(Context context, String appKey, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, final String instanceId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner.isDestroyed()) {
                    return;
                }
                if (instanceId == null || instanceId.isEmpty()) {
                    banner.listener.onAdLoadFailed(new IronSourceError(508, "empty instance id"));
                } else {
                    banner.adInfo = new AdInfo(instanceId, REVENUE);
                    banner.listener.onAdLoaded(banner.adInfo);
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }
}

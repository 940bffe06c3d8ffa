package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the APS SDK's DTBAdInterstitial: fetchAd fills one ad for non-empty bid info
 * (onAdFailed for empty); show reports open and impression, then close; a click on the ad's view
 * reports the click and the leaving of the app. Answers come on the main looper.
 */
public class DTBAdInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DTBAdInterstitialListener listener;
    private final View view;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
        view = new View(context);
        view.setOnClickListener(v -> {
            listener.onAdClicked(v);
            listener.onAdLeftApplication(v);
        });
    }

    public void fetchAd(String bidInfo) {
        main.post(() -> {
            loaded = !TextUtils.isEmpty(bidInfo);
            if (loaded) {
                listener.onAdLoaded(view);
            } else {
                listener.onAdFailed(view);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            listener.onAdOpen(view);
            listener.onImpressionFired(view);
            listener.onAdClosed(view);
        });
    }
}

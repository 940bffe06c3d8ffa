package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's MaxInterstitialAd: a load for a non-empty ad unit id fills one ad
 * from AppLovin with a nominal revenue; a show reports the display, then the hide; each answers on
 * the main looper after the call returns.
 */
public class MaxInterstitialAd {
    /** The nominal revenue of every ad. */
    public static final double REVENUE = 0.8;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, () -> "empty ad unit id");
                return;
            }
            ad = new MaxAd() {
                public String getNetworkName() {
                    return "AppLovin";
                }

                public String getNetworkPlacement() {
                    return adUnitId;
                }

                public double getRevenue() {
                    return REVENUE;
                }
            };
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }
}

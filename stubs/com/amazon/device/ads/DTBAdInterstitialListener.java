package com.amazon.device.ads;

import android.view.View;

/**
 * Stand-in for the APS SDK's DTBAdInterstitialListener.
 */
public interface DTBAdInterstitialListener {
    void onAdLoaded(View adView);

    void onAdFailed(View adView);

    void onImpressionFired(View adView);

    void onAdClicked(View adView);

    void onAdOpen(View adView);

    void onAdClosed(View adView);

    void onAdLeftApplication(View adView);
}

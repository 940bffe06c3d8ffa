package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's BannerAdConfig: the size of a banner.
 */
public class BannerAdConfig {
    AdConfig.AdSize adSize;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}

package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's Banners: markup from a bid can play as a banner, which getBanner
 * returns as a view.
 */
public class Banners {
    public static boolean canPlayAd(String placementId, String markup, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId, markup);
    }

    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        if (Vungle.context == null || !Vungle.canPlayAd(placementId, markup)) {
            return null;
        }
        return new VungleBanner(Vungle.context, placementId, callback);
    }
}

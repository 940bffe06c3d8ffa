package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's BannerAdListener: what MBBannerView answers.
 */
public interface BannerAdListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String reason);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}

package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for the Mintegral SDK's MBBidInterstitialVideoHandler, a bidding interstitial video:
 * it loads and shows as MBBidNewInterstitialHandler does.
 */
public class MBBidInterstitialVideoHandler extends MBBidNewInterstitialHandler {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}

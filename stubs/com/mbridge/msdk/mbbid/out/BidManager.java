package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

/**
 * Stand-in for the Mintegral SDK's BidManager: the buyer token is made from the app id and key the
 * SDK was started with.
 */
public class BidManager {
    public static String getBuyerUid(Context context) {
        return "mbridge:" + MBridgeSDKFactory.getMBridgeSDK().getAppIds();
    }
}

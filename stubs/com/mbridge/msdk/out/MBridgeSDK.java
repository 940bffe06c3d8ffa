package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mintegral SDK's MBridgeSDK: start-up keeps the app id and key (BidManager's
 * token is made from them) and succeeds on the main looper after the call returns.
 */
public class MBridgeSDK {
    public interface SDKInitStatusListener {
        void onInitSuccess();

        void onInitFail(String msg);
    }

    private String appIds = "";

    public void init(Context context, String appId, String appKey, SDKInitStatusListener listener) {
        appIds = appId + ":" + appKey;
        new Handler(Looper.getMainLooper()).post(listener::onInitSuccess);
    }

    /** The app id and key of the start-up, for BidManager. */
    public String getAppIds() {
        return appIds;
    }
}

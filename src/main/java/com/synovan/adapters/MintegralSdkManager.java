/*
 * Singleton start-up manager for the Mintegral SDK that splits the comma-separated params and
 * reports the SDK's success or failure to BaseSdkInitManager.
 */
package com.synovan.adapters;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

/**
 * Starts the Mintegral SDK once. initSDK gets the whole "appId,appKey,unitId"; the SDK starts with
 * the app id and app key.
 */
public class MintegralSdkManager extends BaseSdkInitManager {
    public static MintegralSdkManager instance;

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    /**
     * Double-checked locking creates the one instance on first use.
     */
    public static MintegralSdkManager getInstance() {
        if (instance == null) {
            synchronized (MintegralSdkManager.class) {
                if (instance == null) {
                    instance = new MintegralSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // "a1,k1,u1" splits into ids[0] = "a1" (app id) and ids[1] = "k1" (app key), and the unit
        // id is unused here; the params need at least two parts, since with fewer ids[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] ids = initParams.split(",");
        MBridgeSDKFactory.getMBridgeSDK().init(ctx, ids[0], ids[1], new MBridgeSDK.SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String msg) {
                // The SDK's message goes to the waiting listeners, and the state returns to
                // NOT_STARTED so a later initSDK retries.
                OnInitFaile(msg);
            }
        });
    }
}

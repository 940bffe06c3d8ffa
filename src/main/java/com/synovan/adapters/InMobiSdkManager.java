/*
 * Singleton start-up manager for the InMobi SDK that turns the SDK's single completion callback
 * into the success or failure of BaseSdkInitManager.
 */
package com.synovan.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

/**
 * Starts the InMobi SDK with the account key given to initSDK.
 */
public class InMobiSdkManager extends BaseSdkInitManager {
    public static InMobiSdkManager instance;

    private InMobiSdkManager() {
        TAG = "InMobiSdkManager ";
    }

    /**
     * Double-checked locking creates the one instance on first use.
     */
    public static InMobiSdkManager getInstance() {
        if (instance == null) {
            synchronized (InMobiSdkManager.class) {
                if (instance == null) {
                    instance = new InMobiSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // initParams, from the initSDK call that started this attempt, is the account key handed
        // to the SDK.
        InMobiSdk.init(ctx, initParams, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A null error means success; any other value is a failure.
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    // The error message goes to every waiting listener, and the state returns to
                    // NOT_STARTED so the next initSDK tries again.
                    OnInitFaile(error.getMessage());
                }
            }
        });
    }
}

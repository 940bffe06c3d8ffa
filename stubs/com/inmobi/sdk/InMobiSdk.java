package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the InMobi SDK's start-up: it succeeds on the main looper after the call returns.
 */
public class InMobiSdk {
    public static void init(Context context, String accountId, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(null);
            }
        });
    }
}

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds: start-up succeeds on the main looper after the call
 * returns; the request configuration is kept in memory.
 */
public class MobileAds {
    private static final String TAG = "MobileAds";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.d(TAG, "initialize");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status handed on is empty, with no adapter states such as Google's SDK
                // reports.
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void disableMediationAdapterInitialization(Context context) {
        // Only logs; Google's SDK stops mediation adapters from starting.
        Log.d(TAG, "disableMediationAdapterInitialization");
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}

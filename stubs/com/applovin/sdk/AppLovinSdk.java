package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for AppLovin's AppLovinSdk: one SDK object; start-up succeeds on the main looper after
 * the call returns.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        /**
         * Takes no argument here, whereas AppLovin hands its listener the SDK configuration.
         */
        void onSdkInitialized();
    }

    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        Log.d("AppLovinSdk", "mediation provider " + mediationProvider);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized();
            }
        });
    }
}

package com.synovan.adapters;

import android.app.Application;

/**
 * Starts a network's SDK for the platform ids it serves, and passes privacy states on to it.
 */
public abstract class BaseSdkAdapter {

    public abstract int[] getPLAT_IDS();

    public abstract void initAdsSdk(Application application, String initParams);

    public abstract void updatePrivacyStates();
}

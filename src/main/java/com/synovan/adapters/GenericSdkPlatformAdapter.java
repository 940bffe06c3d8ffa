/*
 * Registers platform id 709 with the adapter framework. SDK start-up goes to the shared
 * PlatformSdkManager, and privacy updates are passed on only after that manager reports it is
 * initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class GenericSdkPlatformAdapter extends BaseSdkAdapter {

    public static final int[] PLAT_IDS = new int[]{709};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initParams) {
        PlatformSdkManager.getInstance().initSDK(application, initParams, null);
    }

    @Override
    public void updatePrivacyStates() {
        if(PlatformSdkManager.getInstance().isInit()){
            PlatformSdkManager.getInstance().updatePrivacyStates();
        }
    }
}

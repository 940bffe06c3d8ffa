/*
 * Plugs the Google Mobile Ads SDK into the adapter framework under four platform ids. Start-up
 * goes to the shared AdmobInitManager, and privacy updates are passed on only once that manager
 * reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class AdmobPlatformAdapter extends BaseSdkAdapter {
    public static final int[] PLAT_IDS=new int[]{108, 807, 881, 144};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initParams) {
        AdmobInitManager.getInstance().initSDK(application, initParams,null);
    }

    @Override
    public void updatePrivacyStates() {
        if(AdmobInitManager.getInstance().isInit()){
            AdmobInitManager.getInstance().updatePrivacyStates();
        }
    }

}

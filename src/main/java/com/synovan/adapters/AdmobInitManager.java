/*
 * Keeps one shared manager that starts the Google Mobile Ads SDK and applies the child-directed
 * privacy setting to its request configuration. initPlatforSDK starts the SDK once per process.
 * Before that start it turns off mediation adapter auto-start when any ad-zone config asks for
 * that, and it passes the SDK's status to OnInitSuccess, while later calls report success at once.
 * updatePrivacyStates rewrites only the child-directed tag, using the age check from PrivacyUtil.
 */
package com.synovan.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import config.AdzConfig;
import helpers.PrivacyUtil;
import manager.ConfigManager;

public class AdmobInitManager extends BaseSdkInitManager {
    public static AdmobInitManager instance;
    private boolean admobInit;

    private AdmobInitManager(){
        TAG="AdmobInitManager ";
    }

    /**
     * Returns false as soon as any config in ConfigManager has admobMediationAutoInit 0. With
     * configs set to 1, 1 and 0 the result is false, and with an empty map it is true.
     */
    private boolean admobMediationAutoInit(){
        for (AdzConfig adzConfig : ConfigManager.getInstance().adzConfigs.values()) {
            if(adzConfig.admobMediationAutoInit==0){
                return false;
            }
        }
       return true;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AdmobInitManager getInstance(){
        if(instance==null){
            synchronized (AdmobInitManager.class){
                if(instance==null){
                    instance=new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    public void setChildDirected(boolean isChildDirected) {
        // Starts from the current configuration so that other request settings survive, and only
        // the child-directed tag is replaced.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        int tag = isChildDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;
        builder.setTagForChildDirectedTreatment(tag);
        MobileAds.setRequestConfiguration(builder.build());
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(PrivacyUtil.isAgeRestrictedUser());
    }


    @Override
    public void initPlatforSDK(Context ctx) {
        // The flag lasts for this process only, so each launch initializes the SDK once. Once it
        // is set, this reports success with an empty payload and MobileAds.initialize is not
        // called again.
        if(admobInit){
           OnInitSuccess("");
        }else {
            admobInit = true;
           if(!admobMediationAutoInit()){
               MobileAds.disableMediationAdapterInitialization(ctx);
           }
            MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    OnInitSuccess(initializationStatus);
                }
            });
        }

    }

}

/*
 * Loads and shows a Unity Ads placement as an interstitial, reported through the listener's video
 * callbacks. startRequestAd reads a game id and a placement id from adIdVals, initializes the SDK
 * through UnityInitManager, and loads the placement on success. The adLoaded flag holds the load
 * state and is what isLoaded returns. The first load callback sets it, and new loads, shows,
 * timeouts and cache clears clear it. canReportVideoComplete, cleared before each show and set
 * when the show starts, gates completion and reward on the close callback.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import logging.LogUtil;
import config.AdPlatConfig;
import config.InterstitialConfig;
import listeners.InterstitialListener;

public class UnityInterstitialVideoAdapter extends BaseAdAdapter {
    public static final String TAG = "------Unity Inters To Video ";
    public final static int ADPLAT_ID = 244;

    /**
     * Keeps success from being reported twice for one load, and is the value isLoaded returns.
     */
    private boolean adLoaded = false;
    private String placementId = null;
    private volatile boolean canReportVideoComplete = false;

    public UnityInterstitialVideoAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(context, interstitialConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        String[] ids = adPlatConfig.adIdVals.split(",");
        // needs both the game id and the placement id
        if (ids.length < 2) {
            return false;
        }
        // For example, "g1,p1" gives game id g1 and placement p1. Only the placement is checked
        // for emptiness.
        String gameId = ids[0];
        placementId = ids[1];

        log("广告开始 pid : " + placementId);

        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        UnityInitManager.getInstance().initSDK(ctx, gameId, new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                // Reset before each load, so the load callback can report success once.
                adLoaded = false;
                UnityAds.load(placementId, unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail: " + o);
            }
        });
        return true;
    }

    @Override
    public boolean isLoaded() { //广告是否请求成功
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The flag is left as it is when the Activity is gone or finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                canReportVideoComplete = false;
                UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
            }
        });
        // Cleared on the calling thread right after the show is posted and before it runs, so
        // isLoaded turns false as soon as a show is requested.
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {   //请求超时
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public int getShowOutTime() {
        // Unless the UNITY_IS_SHOW_FLAG preference is true, a fixed 60000 ms show timeout replaces
        // the base value.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);

            // A repeated load callback while the flag is already set sends no second success.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            notifyRequestAdFail(s1);
        }
    };


    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A failed show never reports completion; it only closes.
            canReportVideoComplete = false;
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // The completion state argument is not checked. Any show that started reports
            // completion and reward before the close.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };

}

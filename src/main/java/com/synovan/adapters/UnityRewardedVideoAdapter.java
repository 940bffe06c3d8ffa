/*
 * Loads and shows a Unity Ads placement as a rewarded video. startRequestAd splits adIdVals into a
 * game id and a placement id, initializes the SDK through UnityInitManager, and loads the
 * placement on success. adLoaded tracks whether a loaded ad is waiting. The load listener sets it
 * once per load, and new loads, shows, timeouts and cache clears clear it. startShowAd shows on
 * the UI thread, and the show listener reports start, click and close, granting the reward only
 * for a completed show.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import logging.LogUtil;
import config.AdPlatConfig;
import config.InterstitialConfig;
import listeners.InterstitialListener;

public class UnityRewardedVideoAdapter extends BaseAdAdapter {
    public final static int ADPLAT_ID = 642;

    /**
     * Set only by the first load callback after each load, and returned by isLoaded.
     */
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityRewardedVideoAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Video " + msg);
    }

    @Override
    public boolean startRequestAd() {
        String[] ids = adPlatConfig.adIdVals.split(",");
        // needs both the game id and the placement id
        if (ids.length < 2) {
            return false;
        }
        // For example, "g1,p1" gives game id g1 and placement p1. Any values after the second are
        // ignored.
        String gameId = ids[0];
        placementId = ids[1];
        UnityInitManager.getInstance().initSDK(ctx, gameId, new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                // Reset before each load, so the load callback can report success once.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail: " + o);
            }
        });
        return true;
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
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared right after the show is posted and before it runs, so isLoaded turns false as
        // soon as a show is requested.
        adLoaded = false;
    }

    @Override
    public boolean isLoaded() { //广告是否请求成功
        log("isLoaded" + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // The flag is kept when the Activity is gone or finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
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
        // Unless the UNITY_IS_SHOW_FLAG preference is true, the show timeout is a fixed 60000 ms
        // instead of the base value.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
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

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A failed show closes without reporting completion or reward.
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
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
            // The reward is granted only for the COMPLETED state. Any other state, such as
            // SKIPPED, just closes.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(unityAdsShowCompletionState)) {
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };
}

/*
 * Loads and plays a Vungle placement as a splash ad. startRequestAd parses the app id and the
 * placement id into mPid, initialises the SDK and, once initialisation succeeds, loadAd requests
 * the placement. Load results are dropped after a timeout or when the Activity is finishing.
 * startShowAd plays the placement on the UI thread only if the SDK reports it playable, and
 * playAdCallback turns start, click, end and playback errors into the base class notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import logging.LogUtil;
import config.AdPlatConfig;
import config.SplashAdConfig;
import listeners.SplashListener;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Vungle 开屏广告
 */
public class VungleHotSplashAdapter extends BaseSplashAdapter {

    /**
     * 在聚合后台的ID
     */
    public final static int ADPLAT_ID = 111;

    private static final String TAG = "------Vungle HotSplash ";

    /**
     * Set by startRequestAd and read by loadAd, isLoaded and showSplashAd, so the placement from
     * the last request is the one that is loaded and played.
     */
    private String mPid;

    public VungleHotSplashAdapter(ViewGroup rootView, Context context, SplashAdConfig adsConfig, AdPlatConfig adPlatConfig, SplashListener backAdsListener) {
        super(rootView, context, adsConfig, adPlatConfig, backAdsListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * 广告是否准备好
     *
     * @return
     */
    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK for the current placement rather than tracked in a field.
        return Vungle.canPlayAd(mPid);
    }

    /**
     * 广告超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");

    }

    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String appId = null;
        // For "app,place", appId is app and mPid is place; fewer than two parts aborts here, while
        // an empty part passes this check and is caught below.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            appId = ids[0];
            mPid = ids[1];
        } else {
            return false;
        }
        log("广告开始 ");
        log("appid: " + appId + " placementId:" + mPid);

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mPid)) {
            // The load starts only from the init success callback, so it is skipped when
            // initialisation fails and that failure is reported instead.
            VungleSdkManager.getInstance().initSDK(ctx, appId, new BaseSdkInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log("sdk init success ");
                    loadAd();
                }

                @Override
                public void onInitFail(Object o) {
                    notifyRequestAdFail("init fail: " + o);
                }
            });
        } else {
            log("ID 填写异常");
            return false;
        }

        // true means the request was started; the outcome arrives later through the callbacks.
        return true;
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        Vungle.loadAd(mPid, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                // Results arriving after a timeout or on a finishing Activity are ignored, so
                // nothing is reported for an abandoned request.
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        log("onAdLoad 广告加载成功:" + placementReferenceId);

                        notifyRequestAdSuccess();
                    }
                }
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        log("onError 广告加载失败:" + placementReferenceId + " " + exception.getLocalizedMessage());

                        notifyRequestAdFail(exception.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    private void showSplashAd() {
        // If the placement is not playable, the show request is dropped without any notification.
        if (!isLoaded()) {
            return;
        }
        log("showSplashAd ");
        Vungle.playAd(mPid, null, playAdCallback);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            log("onAdEnd:" + placementReferenceId + " completed:" + wasSuccessfulView + " isCTAClicked:" + wasCallToActionClicked);
        }

        @Override
        public void onAdEnd(String placementReferenceId) {
            log("onAdEnd 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            log("onError:" + exception);
            // A playback error is reported as a close so the splash flow still ends.
            notifyCloseAd();
        }

        @Override
        public void onAdStart(String placementReferenceId) {
            log("onAdStart 展示广告");
            // The start of playback is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdViewed(String placementReferenceId) {
            log("onAdViewed:" + placementReferenceId);
        }

        @Override
        public void onAdClick(String placementReferenceId) {
            log("onAdClick 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(String placementReferenceId) {

            log("onAdRewarded:" + placementReferenceId);
        }

        @Override
        public void onAdLeftApplication(String placementReferenceId) {
            log("onAdLeftApplication:" + placementReferenceId);
        }

        @Override
        public void creativeId(String creativeId) {

        }
    };

}

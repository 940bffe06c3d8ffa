/*
 * Loads and plays a Vungle interstitial for one placement. startRequestAd parses the app and
 * placement ids, starts the SDK through VungleSdkManager and, once that succeeds, asks Vungle to
 * load the placement; startShowAd later plays it on the UI thread. Vungle callbacks carry a
 * placement id, so each handler acts only when it matches this adapter's placementId. The
 * allowShow flag ties one show report to one successful load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import config.AdPlatConfig;
import config.InterstitialAdConfig;
import logging.LogUtil;
import listeners.InterstitialAdListener2;

public class VungleInterstitialAdapter extends BaseFullScreenAdapter {
    public static final int ADPLAT_ID = 111;

    /**
     * ID 字符格式：
     * {appId},{placementId}
     **/

    private String placementId = null;
    /**
     * Set true only when the load callback succeeds for this placement. It is cleared on a new
     * load and after the first onAdStart, so notifyShowAd fires at most once per load.
     */
    private boolean allowShow = false;

    public VungleInterstitialAdapter(Context ctx, InterstitialAdConfig ac, AdPlatConfig apc, InterstitialAdListener2 listener) {
        super(ctx, ac, apc, listener);
    }

    private void log(String content) {
        String logText = adPlatConfig.platId + "------Vungle Interstitial ";
        LogUtil.LogDByDebug(logText + content);
    }

    @Override
    public boolean isLoaded() {
        // Asks Vungle directly, and placementId stays null until startRequestAd has parsed it.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        String adIdValues = adPlatConfig.adIdVals;
        // String.split drops trailing empty parts, so "app1,pl1" gives two keys but "app1," and
        // "app1" give one and the request is refused. ",pl1" passes this check and is refused by
        // the empty check below.
        String[] keys = adIdValues.split(",");
        if (keys.length < 2) {
            return false;
        }
        String appID = keys[0];
        placementId = keys[1];

        log("广告开始 appId："+appID + " placementId:"+placementId);
        if (TextUtils.isEmpty(appID)||TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // The adapter expects an Activity context, and a missing or finishing Activity refuses the
        // request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The load starts only after SDK start-up succeeds. A start-up failure is reported as a
        // failed request with the failure data appended to the message.
        VungleSdkManager.getInstance().initSDK(ctx, appID, new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // Clearing the flag before each load keeps a show from being reported against an
                // earlier load.
                allowShow = false;
                Vungle.loadAd(placementId, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String id) {
                        if (placementId.equals(id)) {
                            log("onAdLoad 广告加载成功:" + id);
                            allowShow = true;
                            VungleInterstitialAdapter.this.notifyRequestAdSuccess();
                        }
                    }

                    @Override
                    public void onError(String id, VungleException ex) {
                        if (placementId.equals(id)) {
                            log("onError 广告加载失败:" + id+" "+ex.getLocalizedMessage());
                            VungleInterstitialAdapter.this.notifyRequestAdFail(ex.getLocalizedMessage());
                        }
                    }
                });
            }

            @Override
            public void onInitFail(Object data) {
                notifyRequestAdFail("init fail: " + data);
            }
        });
        // True only means the request began, and success or failure is reported later from the
        // callbacks above.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The placement is checked again on the UI thread. If it can no longer play,
                    // nothing is shown and no event is reported.
                    if (Vungle.canPlayAd(placementId)) {
                        Vungle.playAd(placementId, null, new PlayAdCallback() {
                            @Override
                            public void creativeId(String id) {
                            }

                            @Override
                            public void onAdStart(String id) {
                                if (placementId.equals(id)&&allowShow) {
                                    log("onAdStart 展示广告:" + id);
                                    notifyShowAd();
                                    allowShow=false;
                                }
                            }

                            @Override
                            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                                log("onAdEnd:"+id+" wasSuccessfulView:"+completed+" wasCallToActionClicked:"+isCTAClicked);
                            }

                            @Override
                            public void onAdEnd(String id) {
                                if (placementId.equals(id)) {
                                    log("onAdEnd 关闭广告:" + id);
                                    notifyCloseAd();
                                }
                            }

                            @Override
                            public void onAdClick(String id) {
                                if (placementId.equals(id)) {
                                    log("onAdClick 点击广告:" + id);
                                    notifyClickAd();
                                }
                            }

                            // This callback and the next two only log, so no reward or view event
                            // is reported to the listener.
                            @Override
                            public void onAdLeftApplication(String id) {
                                log("onAdLeftApplication:"+id);
                            }

                            @Override
                            public void onAdRewarded(String id) {
                                log("onAdRewarded:"+id);
                            }

                            @Override
                            public void onAdViewed(String id) {
                                log("onAdViewed:"+id);
                            }

                            @Override
                            public void onError(String id, VungleException ex) {
                                if (placementId.equals(id)) {
                                    log("onError:"+id);
                                    // A playback error is reported as a close, so the caller sees
                                    // the ad end rather than a show failure.
                                    notifyCloseAd();
                                }
                            }
                        });
                    }
                }
            });


        }
    }
}

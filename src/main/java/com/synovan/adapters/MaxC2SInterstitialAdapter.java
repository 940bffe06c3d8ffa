/*
 * Loads and shows an AppLovin MAX interstitial and reports it through the listener's video
 * callbacks: started, completed, rewarded and closed. startRequestAd takes the ad unit id from
 * adIdVals, sets the mediation provider and asks ApplovinInitManager to initialize; loadAd runs
 * only from the init success callback. loadAd reuses or creates the MaxInterstitialAd, attaches a
 * listener and starts loading. A loaded ad reports success only while bidding, with its revenue as
 * the price and platId remapped from its network name. canReportVideoComplete links show, display
 * and hide, so completion and reward follow only a displayed ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import logging.LogUtil;
import config.AdPlatConfig;
import config.InterstitialConfig;
import listeners.InterstitialListener;

public class MaxC2SInterstitialAdapter extends BaseAdAdapter {
    /**
     * Platform id returned by getAdPlatId, and the value written to adPlatConfig.platId when the
     * loaded network is "AppLovin".
     */
    public static final int ADPLAT_C2S_ID = 242;
    public static final String TAG = "------Max C2S Inters To Video ";
    /**
     * Created once in loadAd and reused for later loads. onFinishClearCache releases it.
     */
    private MaxInterstitialAd interstitialAd;
    private String mPid;

    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * Network name of the last loaded ad. It keeps its old value when a loaded ad reports no name.
     */
    private String mIntersLoadName;
    /**
     * Copied from adPlatConfig only on the first request and used only as the log prefix, so later
     * remapping by setBidPlatformId does not change it.
     */
    private int platId = 0;

    /**
     * Volatile because it is shared between the show runnable and the listener callbacks. It is
     * cleared before each show and set when the ad is displayed.
     */
    private volatile boolean canReportVideoComplete = false;

    public MaxC2SInterstitialAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        return isBidding();
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated value is used, as the MAX ad unit id. A value such as ","
        // splits to no elements, and an empty first value is rejected by the isEmpty check below.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }

        mPid = ids[0];

        if (platId == 0) {
            platId = adPlatConfig.platId;
        }

        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The mediation provider is set to "max" on the shared SDK instance before initialization.
        ApplovinInitManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");

        // Returns true right away. Load success or failure arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        ApplovinInitManager.getInstance().initSDK(ctx, "", new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail: " + o);
            }
        });
        return true;
    }

    @Override
    public int getAdPlatId() {
        return ADPLAT_C2S_ID;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canReportVideoComplete = false;
                // The ad is shown only when the SDK reports it ready. Otherwise nothing is shown
                // and no callback is sent.
                if (interstitialAd == null || !interstitialAd.isReady()) {
                    return;
                }
                interstitialAd.showAd();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd == null) {
            return false;
        }
        if (interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener is detached first, so callbacks from the released ad no longer reach this
        // adapter.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void loadAd() {
        if (interstitialAd == null) {
            // Built with the pid of the request that first created it. Later requests reuse this
            // instance even if their pid differs.
            interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        }
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log("onAdLoaded");
                // Handling of the loaded ad is posted to the main thread with a 200 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (maxAd.getNetworkName() != null) {
                            mIntersLoadName = maxAd.getNetworkName();
                        }

                        log(" Inter Loaded name : " + mIntersLoadName + " pid " + maxAd.getNetworkPlacement());


                        // Outside bidding, a loaded ad sends no success notification from this
                        // callback.
                        if (isBidding()) {
                            //Max 竞价sdk 需要对后台id进行替换
                            setBidPlatformId(mIntersLoadName);

                            // The MAX revenue value is passed as the bid price after platId has
                            // been remapped.
                            double cpmPrice = maxAd.getRevenue();
                            notifyRequestAdSuccess(cpmPrice);
                        }

                        log("id: " + adPlatConfig.platId + ", isBidding:" + isBidding());
                    }
                }, 200L);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                String msg = "onAdLoadFailed: " + maxError.getMessage();
                log(msg);
                notifyRequestAdFail(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log("onAdDisplayed");
                canReportVideoComplete = true;
                notifyVideoStarted();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log("onAdHidden");
                // Completion and reward are sent only if onAdDisplayed ran after the last
                // startShowAd. The close is sent in every case.
                if (canReportVideoComplete) {
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("onAdClicked");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                String msg = " onAdDisplayFailed :" + maxError.getMessage();
                log(msg);
                // Reported as a show error and then a close, so the caller is not left waiting.
                notifyShowAdError(0, maxError.getMessage());
                notifyCloseVideoAd();
            }
        });
        interstitialAd.loadAd();
        // Stamps the request time once the load has been started.
        setRotaRequestTime();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(platId + TAG + msg);
    }

    private void setBidPlatformId(String netWorkName) {
        // "AppLovin" maps to ADPLAT_C2S_ID and "APPLOVIN_EXCHANGE" to 248. Any other name, or
        // none yet, leaves platId as it was.
        if (netWorkName == null) {
            return;
        }
        switch (netWorkName) {
            case NETWORKNAME:
                adPlatConfig.platId = ADPLAT_C2S_ID;
                break;
            case NETWORKNAME_EXCHANGE:
                adPlatConfig.platId = 248;
                break;
            default:
                break;
        }

    }

}

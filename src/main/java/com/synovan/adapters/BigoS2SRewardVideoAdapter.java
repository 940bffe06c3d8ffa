/*
 * Loads and shows a rewarded video through the Bigo SDK, either plainly or with client-side
 * bidding, as isBidding() decides. startRequestAd parses the app and slot ids and initializes the
 * SDK. Only in the init success callback does it build and run a loader, whose result arrives in
 * loadListener. loadListener keeps the loaded ad in mRewardVideoAd, attaches callbacks that
 * forward impression, click, close and reward events, and reports success with or without a bid
 * price. isLoaded, startShowAd and receiveBidResult all act on that stored ad, and
 * onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoS2SRewardVideoAdapter extends BaseAdAdapter {
    public static final int ADPLAT_C2S_ID = 224;//c2s bidding adplatid
    public static final int ADPLAT_ID = 154;
    /**
     * Set only in onAdLoaded, after the timeout and Activity checks pass. It is cleared by
     * onFinishClearCache, after which isLoaded is false and receiveBidResult does nothing.
     */
    private RewardVideoAd mRewardVideoAd;

    public BigoS2SRewardVideoAdapter(Context ctx, config.InterstitialConfig config,
                                     config.AdPlatConfig configPlat, listeners.InterstitialListener mInterstitialListener) {
        super(ctx, config, configPlat, mInterstitialListener);
    }

    private void log(String msg) {
        // The prefix carries the plat id and the mode, so log lines from bidding and plain
        // instances can be told apart.
        String log;
        if (isBidding()) {
            log = adPlatConfig.platId + "------Bigo C2S Video ";
        } else {
            log = adPlatConfig.platId + "------Bigo Video ";
        }

        logging.LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public boolean isLoaded() {
        // An ad the SDK reports as expired counts as not loaded.
        if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        if (mRewardVideoAd != null) {
            // Destroyed before the reference is dropped; once it is null, startShowAd and
            // receiveBidResult skip it.
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String lossReason, Map<String, Object> map) {
        super.receiveBidResult(isWin, secondPrice, lossReason, map);
        // Bid feedback goes out only in bidding mode, and only when the loaded ad carries a bid.
        if (isBidding() && mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            AdBid adBid = mRewardVideoAd.getBid();
            if (isWin) {
                adBid.notifyWin(0.0d, "");
            } else {
                // onAdLoaded divides the SDK price by 1000 before passing it on, so the second
                // price is scaled back up here: 2.5 becomes 2500.
                adBid.notifyLoss(secondPrice * 1000, "", 101);
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // After this, loadListener sees isTimeOut and drops any late result.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        final String adid = adPlatConfig.adIdVals;
        // adIdVals is read as "appId,slotId". String.split drops trailing empty parts, so "app,"
        // gives one element and the request is refused.
        String[] adidArr = adid.split(",");
        if (adidArr.length < 2) {
            return false;
        }
        final String mAppid = adidArr[0];
        final String mPid = adidArr[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mAppid) || mPid == null) {
            return false;
        }

        // ctx is cast to Activity, so it must be one; a finishing Activity gets no new request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Loading starts only after SDK init succeeds; onInitFail reports the request as failed.
        BigoSdkManager.getInstance().initSDK(ctx, mAppid, new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                RewardVideoAdRequest adRequest = new RewardVideoAdRequest
                        .Builder()
                        .withSlotId(mPid)
                        .build();

                RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();

                loader.loadAd(adRequest);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail: " + o);
            }
        });
        // true only means the request has started; the outcome arrives later through loadListener
        // or notifyRequestAdFail.
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
                    mRewardVideoAd.show();
                }
            }
        });
    }

    /**
     * Every loader built in startRequestAd reports here, so results reach this adapter's state and
     * notify methods.
     */
    public AdLoadListener loadListener = new AdLoadListener<RewardVideoAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // After a timeout, or while the Activity is finishing, errors are only logged and not
            // reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                // Nothing will show an ad that comes too late.
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                }
                return;
            }
            if (rewardVideoAd == null) {
                notifyRequestAdFail("RewardVideoAd null");
                return;
            }

            mRewardVideoAd = rewardVideoAd;

            // Callbacks are attached before success is reported, so a show that follows success
            // already forwards its events.
            mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyVideoStarted();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdRewarded() {
                    log("onAdRewarded");
                    // A reward is reported as completion first, then as a reward.
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
            });

            if (isBidding()) {
                // A bidding ad with no bid, or with a price of zero or less, fails the request,
                // although mRewardVideoAd is already set.
                if (mRewardVideoAd.getBid() == null || mRewardVideoAd.getBid().getPrice() <= 0) {
                    notifyRequestAdFail("bidding price null");
                    return;
                }
                // An SDK price of 2500 becomes 2.5 for the framework.
                double bidPrice = mRewardVideoAd.getBid().getPrice() / 1000.0;
                notifyRequestAdSuccess(bidPrice);
            } else {
                notifyRequestAdSuccess();
            }
        }


    };

}

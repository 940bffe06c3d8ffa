/*
 * Loads and shows a Bigo interstitial for the mediation layer, either plainly or as a client-side
 * bidder. startRequestAd reads a key and a slot id from the comma-separated config and initialises
 * the SDK. Once init succeeds, it starts a load whose result arrives in loadListener. loadListener
 * keeps the loaded ad in mInterstitialAd, wires its interaction callbacks to the notify methods,
 * and reports success (with a price when bidding) or failure. isLoaded and startShowAd both need
 * that ad present and unexpired; onFinishClearCache destroys it, and receiveBidResult sends the
 * auction outcome back through the ad's bid object.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import config.AdPlatConfig;
import config.InterstitialAdConfig;
import listeners.InterstitialAdListener2;
import logging.LogUtil;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAdapter extends BaseFullScreenAdapter {

    public final static int ADPLAT_ID = 154;
    public final static int ADPLAT_C2S_ID = 224;
    /**
     * Set only by loadListener.onAdLoaded once every check there passes, and cleared in
     * onFinishClearCache.
     */
    private InterstitialAd mInterstitialAd;


    public BigoInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialAdListener2 interstitialAdListener) {
        super(context, adzConfig, adPlatConfig, interstitialAdListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals must hold at least "key,slot": for "k1,s9" the key is k1 and the slot id is s9.
        // Extra fields are ignored, and fewer than two fields fail the request at once.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) return false;
        String key = split[0];
        String mPid = split[1];
        log("pid : " + mPid);

        // ctx is cast to Activity here and in every callback, so a non-Activity context would
        // throw ClassCastException.
        if (TextUtils.isEmpty(key)
                || mPid == null
                || ctx == null || ((Activity) ctx).isFinishing()) return false;

        // initSDK is called on every request, and the load starts only from onInitSucceed.
        // onInitFail reports the request as failed.
        BigoSdkManager.getInstance().initSDK(ctx, key, new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object value) {
                InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                        .withSlotId(mPid)
                        .build();
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();
                interstitialAdLoader.loadAd(request);
            }

            @Override
            public void onInitFail(Object msg) {
                notifyRequestAdFail("init fail: " + msg);
            }
        });
        // true only means the request has started; the outcome comes later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }


    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, which is the same test startShowAd repeats on the UI
        // thread.
        return mInterstitialAd != null && !mInterstitialAd.isExpired();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the ad may be cleared or expire
                // between posting and running; in that case nothing is shown and no callback
                // fires.
                if (mInterstitialAd != null && !mInterstitialAd.isExpired()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        if (mInterstitialAd != null) {
            // The ad is destroyed before the reference is dropped, after which isLoaded returns
            // false until the next load.
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String winnerPlatformId, Map<String, Object> expand) {
        super.receiveBidResult(isWin, ecpm, winnerPlatformId, expand);

        // Only a bidding adapter that holds a loaded ad with a bid object reports back to Bigo;
        // otherwise only the base class sees the result.
        if (!isBidding() || mInterstitialAd == null || mInterstitialAd.getBid() == null)
            return;
        AdBid bid = mInterstitialAd.getBid();
        int bidExpId = 101;
        if (isWin) {
            bid.notifyWin(0.0, "");
        } else {
            // ecpm is multiplied by 1000 for the loss notice, the inverse of the division in
            // onAdLoaded: an ecpm of 0.0025 is sent as 2.5.
            bid.notifyLoss(ecpm * 1000.0, "", bidExpId);
        }
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter finishes instead of waiting, and a load that arrives later meets
        // the isTimeOut check in loadListener.
        finish();
    }


    private void log(String msg) {
        String platId = isBidding() ? adPlatConfig.platId + "------Bigo C2S Inter " :
                adPlatConfig.platId + "------Bigo Inter ";
        LogUtil.LogDByDebug(platId + msg);
    }


    /**
     * Public field passed to the loader built in onInitSucceed, so every request reports through
     * this same listener.
     */
    public AdLoadListener<InterstitialAd> loadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // An error after a timeout, or while the activity is finishing, is only logged and no
            // failure is reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                // Nothing will show an ad that comes too late.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                return;
            }
            if (interstitialAd == null) {
                notifyRequestAdFail("InterstitialAd null");
                return;
            }
            mInterstitialAd = interstitialAd;
            // Only clicks, closes and impressions reach the mediation layer, while ad errors and
            // opens are just logged; the show is counted at impression, not at onAdOpened.
            mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");

                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseAd();
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }
            });

            if (isBidding()) {
                // A bidding load without a positive price fails. The SDK price is divided by 1000,
                // so a bid of 2.5 is reported as 0.0025.
                if (mInterstitialAd.getBid() != null && mInterstitialAd.getBid().getPrice() > 0) {
                    double price = mInterstitialAd.getBid().getPrice() / 1000.0;
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdFail("bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }

        }
    };


}

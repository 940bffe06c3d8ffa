/*
 * Runs an Amazon client-side bid for an interstitial, then loads and shows the creative that won.
 * preLoadBid parses the app and slot ids, initialises the SDK, requests a bid and reports its
 * price through notifyBidPrice. On success it also caches the response's bid info. startRequestAd
 * later builds a DTBAdInterstitial on the UI thread and fetches with that cached bid info, so it
 * depends on an earlier successful preLoadBid. The shared listener turns load, impression, close
 * and leave-application events into the base class notifications, and isLoad records whether the
 * fetch has finished.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import logging.LogUtil;
import bidding.BidRequest;
import config.AdPlatConfig;
import config.InterstitialAdConfig;
import listeners.InterstitialAdListener2;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;

public class AmazonInterstitialAdapter extends BaseFullScreenAdapter {

    /**
     * 在聚合后台的ID
     */
    public final static int ADPLAT_C2S_ID = 872;

    private DTBAdInterstitial adView;
    /**
     * Cleared at the start of each preLoadBid and set only by onAdLoaded, so isLoaded reports true
     * only after the fetch for the current round has completed.
     */
    private boolean isLoad = false;
    private String bidInfo; //自定义广告在预请求后返回数据中bidInfo里面，缓存下来后面需要使用

    public AmazonInterstitialAdapter(Context context, InterstitialAdConfig adsConfig, AdPlatConfig adPlatConfig, InterstitialAdListener2 listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Amazon C2S Inter ";
        LogUtil.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");

        // ctx is cast to Activity here and in the other methods, so the adapter must be built with
        // an Activity context; a finishing Activity aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread with the shared listener field; each call replaces the
                // previous interstitial object.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });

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
                if (adView != null) {
                    adView.show();
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        isLoad = false;
        log(" preLoadBid");
        String pid = null;
        String appId = null;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals is expected as "appId,slotId"; for "a,b,c" appId is a and pid is b, and a value
        // with fewer than two parts ends the bid with null.
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length >= 2) {
            appId = arr[0];
            pid = arr[1];
        } else {
            return null;
        }

        AmazonInitManager.getInstance().initSDK(ctx, appId, null);//先初始化

        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(pid));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as a price of 0 rather than as an error.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                String rawPrice = SDKUtilities.getPricePoint(dtbAdResponse);
                // The raw price point is converted by AmazonInitManager.getPrice and divided by
                // 1000.0, so a converted value of 2500 gives an ecpm of 2.5.
                double ecpm = AmazonInitManager.getPrice(rawPrice) / 1000.0;
                // Stored before notifyBidPrice so the bid info is already in place when the price
                // is reported.
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                notifyBidPrice(ecpm);
            }
        });

        // Returned at once; the price arrives later through one of the callbacks above.
        return new BidRequest();
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView = null;
                }
            }
        });
    }

    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {

        /**
         * Called when an ad has been successfully loaded.
         * @param adView
         */
        @Override
        public void onAdLoaded(View adView) {
            log(" onAdLoaded ");
            // Set before notifyRequestAdSuccess so isLoaded already returns true when listeners
            // react to the success.
            isLoad = true;

            notifyRequestAdSuccess();

        }

        /**
         * Called when an ad has failed to load.
         * @param adView
         */
        @Override
        public void onAdFailed(View adView) {
            log(" onAdFailed ");
            notifyRequestAdFail("");
        }

        /**
         * Called when an impression has been recorded for an ad.
         * @param adView
         */
        @Override
        public void onImpressionFired(View adView) {
            log(" onImpressionFired ");
            // The impression callback, not onAdOpen, is what reports the ad as shown.
            notifyShowAd();
        }

        /**
         * Called when a user has clicked on an ad.
         * @param adView
         */
        @Override
        public void onAdClicked(View adView) {
            log(" onAdClicked ");
        }

        /**
         * Called when the ad is going to appear modally above the current activity.
         * @param adView
         */
        @Override
        public void onAdOpen(View adView) {
            log(" onAdOpen ");
        }

        /**
         * Called when the modal ad is being dismissed.
         * @param adView
         */
        @Override
        public void onAdClosed(View adView) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        /**
         * Called when an ad will leave the application because a landing page is
         * opening on top of the current activity.
         * @param adView
         */
        @Override
        public void onAdLeftApplication(View adView) {
            log(" onAdLeftApplication ");
            // Leaving the application is what reports a click; onAdClicked above only logs.
            notifyClickAd();
        }
    };

}

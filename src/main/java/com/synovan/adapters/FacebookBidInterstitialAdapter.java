/*
 * Fetches an Audience Network interstitial through header bidding and shows it. preLoadBid builds
 * the bid request from the placement id and a bidder token, and starts the SDK instead when it is
 * not ready. onBidResult keeps the winning payload, and startRequestAd then loads the ad with that
 * payload, so both must run first. The shared interstitialAdListener turns SDK load, error, click
 * and dismiss events into notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.TypeUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.InterstitialAdConfig;
import logging.LogUtil;
import listeners.InterstitialAdListener2;

public class FacebookBidInterstitialAdapter extends BaseFullScreenAdapter{
    public static final int ADPLAT_BKS_ID = 737;
    private String mPlacementId;//当前广告位id
    private String bidPayLoad="";
    private BidResult resultBidder;
    private InterstitialAd mFacebookInterstitialAd;

    public FacebookBidInterstitialAdapter(Context ctx, InterstitialAdConfig ac, AdPlatConfig apc, InterstitialAdListener2 listener) {
        super(ctx, ac, apc, listener);
    }

    private void log(String content) {
        String logText = adPlatConfig.platId + "------Facebook BKS Interstitial ";
        LogUtil.LogDByDebug(logText + content);
    }

    @Override
    public boolean isLoaded() {
        // Requires an ad object that has loaded and that the SDK has not since invalidated. After
        // onFinishClearCache the null field makes this false.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder=bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(mFacebookInterstitialAd!=null){
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd=null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if(ctx==null){
            return null;
        }
        String adIdValues = adPlatConfig.adIdVals;
        String[] keys = adIdValues.split(",");
        if (keys.length < 2) {
            return null;
        }
        // When the SDK is not yet started, this kicks off start-up and returns no bid. A later
        // preLoadBid call can bid once isInit is true.
        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "",null);
            return null;
        }
        mPlacementId = keys[0];
        // The app id is the placement id up to its first underscore: placement "123_456" gives app
        // id "123".
        String appId = mPlacementId.split("_")[0];
        String buyeruid = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token from FacebookInitManager no request is built.
        if(TextUtils.isEmpty(buyeruid)){
            return null;
        }
        String platId = TypeUtil.asString(adPlatConfig.platId);
        String bidName="facebook_"+adPlatConfig.platId;

        return new BidRequest().setBidName(bidName)
                .setPlatId(platId)
                .setAppId(appId)
                .setPlacementId(mPlacementId)
                .setToken(buyeruid)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId(FacebookInitManager.IMPRESSION_ID);
    }

    @Override
    public void receiveBidResult(boolean isWin, double cpm, String winner, Map<String,Object> extra) {
        // Adds nothing beyond the base-class handling of the auction outcome.
        super.receiveBidResult(isWin, cpm, winner, extra);

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Uses the placement id stored by preLoadBid and the payload stored by onBidResult. The ad
        // result arrives later through interstitialAdListener, so true only means the load was
        // started.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);

        InterstitialAd.InterstitialLoadAdConfig config = mFacebookInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .withBid(bidPayLoad)
                .build();
        mFacebookInterstitialAd.loadAd(config);
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx is cast to Activity, so this adapter needs an Activity context. The show runs on the
        // UI thread and does nothing when the Activity is finishing or the ad was cleared.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookInterstitialAd != null) {
                        mFacebookInterstitialAd.show();
                        // The show is reported straight after show() is called, not from
                        // onInterstitialDisplayed, which only logs.
                        notifyShowAd();
                    }
                }
            });
        }
    }

    private InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:"+adError.getErrorMessage());
            // Any SDK error is reported as a failed request carrying the SDK's error message.
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onInterstitialDismissed(Ad arg0) {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialDisplayed(Ad arg0) {
            log("onInterstitialDisplayed");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }
    };
}

/*
 * Shows a server-side-bid interstitial through the Vungle SDK. preLoadBid takes the placement id
 * from the config, makes sure the SDK is initialized and a bid token is ready, and builds the bid
 * request. onBidResult then stores the returned ad markup and reports the price. isLoaded,
 * startRequestAd and startShowAd share both values, asking the SDK whether that placement and
 * markup can play; startShowAd plays the ad on the UI thread and forwards show, click, close and
 * error events. receiveBidResult passes the outcome on with the stored notice URLs.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Map;

public class VungleS2SInterstitialAdapter extends BaseFullScreenAdapter {
    public static final int ADPLAT_S2S_ID = 790;
    /**
     * Set by preLoadBid from the second part of adIdVals; it is null until then.
     */
    private String placementId = null;

    /**
     * Markup from the bid result, passed with placementId to every canPlayAd and playAd call.
     */
    private String adMarkup;
    private bidding.BidResult resultBidder;

    public VungleS2SInterstitialAdapter(Context ctx, config.InterstitialAdConfig adConfig,
                                        config.AdPlatConfig adPlatConfig, listeners.InterstitialAdListener2
                                                mInterstitialAdListener) {
        super(ctx, adConfig, adPlatConfig, mInterstitialAdListener);
    }

    private void log(String msg) {
        String log = adPlatConfig.platId + "------Vungle S2S Interstitial ";
        logging.LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public boolean isLoaded() {
        // The SDK is asked each time, so the answer follows the markup set by the latest
        // onBidResult.
        boolean loaded = Vungle.canPlayAd(placementId,adMarkup);
        log(" isLoad:"+loaded);
        return loaded;
    }

    @Override
    public void onBidResult(bidding.BidResult bidresult) {
        log(" onBidResult");
        resultBidder = bidresult;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        // Nothing is released here; placementId and adMarkup stay until preLoadBid or onBidResult
        // replaces them.
        log(" onFinishClearCache");
    }

    /**
     * 开始竞价，请求DSP去获取竞价结果
     */
    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        String adidVal = adPlatConfig.adIdVals;
        String[] adidValArr = adidVal.split(",");
        // adIdVals is read as "appId,placementId", and fewer than two parts give no bid request.
        if (adidValArr.length < 2) {
            return null;
        }
        // Set before the init check, so it is updated even when this call returns null.
        placementId = adidValArr[1];

        // Without an initialized SDK, this call only starts init and yields no bid request.
        if (!VungleSdkManager.getInstance().isInit()){
            VungleSdkManager.getInstance().initSDK(ctx,adidValArr[0],null);
            log(" vungle s2s not init");
            return null;
        }

        // A bid is requested only once a token for this placement is ready.
        if (!VungleSdkManager.getInstance().isTokenReady(placementId)){
            log(" vungle token is not ready:"+placementId);
            return null;
        }
        // The token is fetched with the application context rather than ctx.
        String bidtoken = Vungle.getAvailableBidTokens(com.common.common.UserApp.curApp().getApplicationContext(),placementId,0);

        setBiddingServerId("7");
        return new bidding.BidRequest()
                .setAppId(adidValArr[0])
                .setPlacementId(placementId)
                .setPlatId(com.common.common.utils.TypeUtil.asString(7))
                .setAdzTag(com.common.common.utils.TypeUtil.asString(adPlatConfig.platId))
                .setInstl(1)       //interstitial must be 1.
                .setToken(bidtoken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }


    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String lossReason, Map<String, Object> map) {
        super.receiveBidResult(isWin, secondPrice, lossReason, map);
        //第三方处理
        if (resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, lossReason);
    }

    @Override
    public void requestTimeOut() {
        // Only logs, since startRequestAd answers at once and leaves nothing pending.
        log(" requestTimeOut");
    }

    /**
     * 直接启动广告,调用渠道广告的请求广告的接口，开始请求渠道广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始"+" adMarkup："+adMarkup+" placementId:"+placementId);
        // The ad comes with the bid, so loading reduces to a readiness check reported at once; the
        // method returns true either way.
        if (Vungle.canPlayAd(placementId,adMarkup)){
            notifyRequestAdSuccess();
        }else {
            notifyRequestAdFail("no ad");
        }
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
                // Checked again on the UI thread; if the ad can no longer play, nothing is shown
                // and no callback is sent.
                if (Vungle.canPlayAd(placementId,adMarkup)){
                    // The token kept for this placement is removed before playback; preLoadBid
                    // checks isTokenReady for the same placement.
                    VungleSdkManager.getInstance().removeToken(placementId);
                    AdConfig adConfig = new AdConfig();
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId, adMarkup,adConfig, new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) {

                        }

                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {
                            // This overload only logs; the close is reported by onAdEnd(String).
                            log("onAdEnd:"+s+" wasSuccessfulView:"+b+" wasCallToActionClicked:"+b1);
                        }

                        @Override
                        public void onAdStart(String s) {
                            log("onAdStart 展示广告:"+s);
                            notifyShowAd();
                        }

                        @Override
                        public void onAdEnd(String s) {
                            log("onAdEnd 关闭广告:"+s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClick(String s) {
                            log("onAdClick 点击广告:"+s);
                            notifyClickAd();
                        }

                        @Override
                        public void onAdRewarded(String s) {
                            log("onAdRewarded:"+s);
                        }

                        @Override
                        public void onAdLeftApplication(String s) {
                            log("onAdLeftApplication:"+s);
                        }

                        @Override
                        public void onError(String s, VungleException e) {
                            log("onError:"+s);
                            // A play error is reported with code 0 and then followed by a close,
                            // so the listener still sees the ad end.
                            notifyShowAdError(0, s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdViewed(String s) {
                            log("onAdViewed:"+s);
                        }
                    });
                }
            }
        });
    }
}

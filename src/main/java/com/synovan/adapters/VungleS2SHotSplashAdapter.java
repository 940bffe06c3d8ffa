/*
 * Runs a hot-splash ad through Vungle bidding. preLoadBid reads the app id and placement id from
 * adIdVals, checks that the SDK is initialised and that a bid token exists for the placement, and
 * builds the bid request. onBidResult keeps the ad markup and reports the price. startRequestAd
 * fetches nothing itself: it asks Vungle.canPlayAd about the placement and markup pair and reports
 * success or failure straight away. startShowAd plays the ad on the UI thread and maps Vungle's
 * playback callbacks onto the adapter's notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.common.common.UserApp;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Map;

import logging.LogUtil;

public class VungleS2SHotSplashAdapter extends BaseSplashAdapter {
    public final static int ADPLAT_S2S_ID = 790;
    private static final String TAG = "------Vungle S2S HotSplashAdapter";
    private bidding.BidResult resultBidder;
    /**
     * placementId comes from preLoadBid and adMarkup from onBidResult; every canPlayAd and playAd
     * call uses this pair.
     */
    private String adMarkup,placementId = null;

    public VungleS2SHotSplashAdapter(ViewGroup viewGroup, Context context, config.SplashAdConfig adzConfig, config.AdPlatConfig adPlatConfig, listeners.SplashListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onBidResult(bidding.BidResult bidder) {
        log(" onBidResult");
        this.resultBidder = bidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals holds "appid,placementid". For example, "app,place" gives placement "place";
        // fewer than two fields means no bid.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 2) {
            return null;
        } else {
            placementId = result[1];
            // This call starts initialisation with the app id and bids nothing until a later call
            // finds the SDK ready.
            if (!VungleSdkManager.getInstance().isInit()) {
                VungleSdkManager.getInstance().initSDK(ctx, result[0], null);
                log(" vungle s2s not init");
                return null;
            }
            // A token must be ready for this placement before a bid can be built.
            if (!VungleSdkManager.getInstance().isTokenReady(placementId)) {
                log(" vungle token is not ready:" + placementId);
                return null;
            }

            // The bid token is read through the application context rather than ctx.
            String buyerid = Vungle.getAvailableBidTokens(UserApp.curApp().getApplicationContext(), placementId, 0);
            setBiddingServerId("7");
            return new bidding.BidRequest()
                    .setAppId(result[0])
                    .setPlacementId(placementId)
                    .setPlatId(com.common.common.utils.TypeUtil.asString(7))
                    .setAdzTag(com.common.common.utils.TypeUtil.asString(adPlatConfig.platId))
                    .setInstl(1)
                    .setToken(buyerid)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; this adapter holds no view or handler to release.
        log(" onFinishClearCache");
    }

    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String secondRank, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, ecpm, secondRank, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, secondRank);
    }


    @Override
    public void requestTimeOut() {
        // Only logs on timeout.
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:" + placementId);

        // The check is synchronous and the method returns true either way; the real outcome goes
        // through notifyRequestAdSuccess or notifyRequestAdFail.
        if (Vungle.canPlayAd(placementId, adMarkup)) {
            notifyRequestAdSuccess();
        } else {
            notifyRequestAdFail("no ad");
        }
        return true;
    }

    public boolean isLoaded() {
        // isLoaded uses the same check as startRequestAd, so the two agree at any moment.
        boolean canPlay = Vungle.canPlayAd(placementId, adMarkup);
        log(" isLoad:" + canPlay);
        return canPlay;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread; if the ad cannot play, nothing is shown and no
                // callback fires.
                if (Vungle.canPlayAd(placementId, adMarkup)) {
                    // The token is removed before playAd, so it is gone even if playback then
                    // fails.
                    VungleSdkManager.getInstance().removeToken(placementId);
                    AdConfig mAdConfig = new AdConfig();
                    mAdConfig.setMuted(true);
                    Vungle.playAd(placementId, adMarkup, mAdConfig, new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) {
                        }

                        @Override
                        public void onAdStart(String s) {
                            log("onAdStart 展示广告:" + s);
                            notifyShowAd();
                        }

                        // This three-argument end callback only logs; the close is reported by the
                        // one-argument onAdEnd.
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {
                            log("onAdEnd:" + s + " wasSuccessfulView:" + b + " wasCallToActionClicked:" + b1);
                        }

                        @Override
                        public void onAdEnd(String s) {
                            log("onAdEnd 关闭广告:" + s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClick(String s) {
                            log("onAdClick 点击广告:" + s);
                            notifyClickAd();
                        }

                        @Override
                        public void onAdRewarded(String s) {
                            log("onAdRewarded:" + s);
                        }

                        @Override
                        public void onAdLeftApplication(String s) {
                            log("onAdLeftApplication:" + s);
                        }

                        // A playback error is reported with code 0 and then as a close, so the
                        // caller sees the splash end.
                        @Override
                        public void onError(String s, VungleException e) {
                            log("onError:" + s);
                            notifyShowAdError(0, s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdViewed(String s) {
                            log("onAdViewed:" + s);
                        }
                    });
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

}

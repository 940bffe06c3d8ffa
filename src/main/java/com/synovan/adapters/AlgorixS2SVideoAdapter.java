/*
 * Runs a server-to-server bid for a VAST rewarded video and then plays the returned markup.
 * preLoadBid builds the bid request from the configured ids, and onBidResult stores the VAST XML
 * and sets the request timeout. startRequestAd must come after onBidResult, since it builds the
 * player from that stored XML. Load, display, click, reward and close events from the player are
 * turned into the matching notify calls of BaseAdAdapter.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.TypeUtil;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.InterstitialConfig;
import logging.LogUtil;
import listeners.InterstitialListener;
import vast.VastLoadListener;
import vast.VastRewardVideo;
import vast.VastShowListener;

public class AlgorixS2SVideoAdapter extends BaseAdAdapter {
    public static final int ADPLAT_S2S_ID=225;
    private static final String TAG="------AlgoriX S2S Video ";
    private VastRewardVideo mVastRewardVideo;
    private String vastXml;

    public AlgorixS2SVideoAdapter(Context ctx, InterstitialConfig ac, AdPlatConfig apc, InterstitialListener listener) {
        super(ctx, ac, apc, listener);
    }

    private void log(String content) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + content);
    }

    @Override
    public boolean isLoaded() {
        // Ready only after a player exists and reports itself ready, so this is false before
        // startRequestAd has run.
        return mVastRewardVideo != null && mVastRewardVideo.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if(mVastRewardVideo!=null){
            mVastRewardVideo.destroy();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log("preLoadBid ");
        String adIdValues = adPlatConfig.adIdVals;
        // adIdVals holds the app id then the placement id, separated by a comma. "a1,p9" gives app
        // id a1 and placement p9, while a single value yields one key and no bid (null).
        String[] keys = adIdValues.split(",");
        if (keys.length < 2) {
            return null;
        }
        setBiddingServerId("39");

        return new BidRequest().setAppId(keys[0])
                .setPlacementId(keys[1])
                .setPlatId(TypeUtil.asString(39))
                .setAdzTag(TypeUtil.asString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setVideoType(1);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult " );
        // The timeout in seconds comes from the online parameter algorix_request_time. A missing
        // or non-numeric value keeps 30 and anything lower is raised to 10, so "5" becomes 10 and
        // "45" stays 45, giving 45000 ms to setReqOutTime.
        String reqTimeOut = com.common.common.OnlineConfigHelper.getOnlineConfigParams("algorix_request_time");
        int reqTime = 30;
        if (!TextUtils.isEmpty(reqTimeOut)) {
            try {
                reqTime = Integer.parseInt(reqTimeOut);
            } catch (Exception e) {
                // keep the default request time
            }
        }
        reqTime = Math.max(10, reqTime);
        log("reqTime "+reqTime);
        setReqOutTime(reqTime*1000);
        vastXml=bidResult.getAdm();
        // Turns each backslash-escaped quote in the markup back into a plain quote before it is
        // stored for the player.
        vastXml=vastXml.replace("\\\"","\"");
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        mVastRewardVideo = new VastRewardVideo(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        mVastRewardVideo.setShowListener(new VastShowListener() {
            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseVideoAd();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyVideoStarted();
            }

            @Override
            public void onReward() {
                log(" onReward");
                // A reward event is reported as both a finished and a rewarded video, with an
                // empty reward payload.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            @Override
            public void onShowError() {
                notifyShowAdError(0,"error");
            }
        });
        mVastRewardVideo.load(new VastLoadListener() {
            @Override
            public void onAdFail() {
                // Retries reuse this same listener, so each failed attempt loops back here until
                // canRetry turns false, and only then is the failure reported.
                if(mVastRewardVideo.canRetry()){
                    log( "retry ");
                    mVastRewardVideo.load(this);
                    return;
                }
                log("onAdFail ");
                notifyRequestAdFail("");
            }

            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.show();
        }
    }
}

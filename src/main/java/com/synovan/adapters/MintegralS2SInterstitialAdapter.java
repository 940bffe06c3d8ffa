/*
 * Runs an interstitial ad through Mintegral server-side bidding. It follows the same bid flow as
 * the banner adapter: preLoadBid builds the request, onBidResult keeps the payload and price, and
 * receiveBidResult sends the win or loss notice. Each startRequestAd creates a new
 * MBBidNewInterstitialHandler on the UI thread, attaches the shared videoListener and loads from
 * the stored payload. startShowAd shows the ad only when the handler reports its bid ready, and
 * the same readiness check also decides isLoaded and the load-success callback. onFinishClearCache
 * detaches the listener and drops the handler.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import logging.LogUtil;

public class MintegralS2SInterstitialAdapter extends BaseFullScreenAdapter {
    public final static int ADPLAT_S2S_ID = 789;
    /**
     * Replaced on each startRequestAd and set to null by onFinishClearCache; it is read both by
     * isLoaded and by UI-thread code.
     */
    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;
    private String mAppid, mUnitid;
    /**
     * Set by onBidResult; when it is empty, startRequestAd creates a handler but loads nothing.
     */
    private String mPayload;
    private bidding.BidResult resultBidder;

    public MintegralS2SInterstitialAdapter(Context context, config.InterstitialAdConfig interstitialConfig, config.AdPlatConfig adPlatConfig, listeners.InterstitialAdListener2 listener) {
        super(context, interstitialConfig, adPlatConfig, listener);
    }

    @Override
    public void onBidResult(bidding.BidResult bidder) {
        log(" onBidResult");
        this.resultBidder = bidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals holds "appid,appkey,unitid". With fewer than three fields there is no bid, and
        // a trailing empty unit id also counts as missing because split drops it.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 3) {
            return null;
        } else {
            mAppid = result[0];
            mUnitid = result[2];
            if (TextUtils.isEmpty(mUnitid) || null == ctx || ((Activity) ctx).isFinishing()) {
                return null;
            }
            // If the SDK is not ready, this call starts initialisation and skips the round by
            // returning null.
            if (!MintegralSdkManager.getInstance().isInit()) {
                MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
                return null;
            }
            String buyerid = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid " + buyerid);
            setBiddingServerId("15");
            // The request differs from the banner's only in setInstl(1); the parsed unit id stays
            // in mUnitid for startRequestAd, which does not parse the config again.
            return new bidding.BidRequest()
                    .setAppId(mAppid)
                    .setPlacementId(mUnitid)
                    .setPlatId(com.common.common.utils.TypeUtil.asString(15))
                    .setAdzTag(com.common.common.utils.TypeUtil.asString(adPlatConfig.platId))
                    .setInstl(1)
                    .setToken(buyerid)
                    .setSdkVer("MAL_16.5.91")
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String secondRank, Map<String, Object> extra) {
        // The superclass handles the result first; the notice is skipped when no bid was ever
        // received.
        super.receiveBidResult(isWinner, ecpm, secondRank, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, secondRank);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The handler lets go of videoListener; startRequestAd registers it again on a new one.
        if (null != mbBidNewInterstitialHandler) {
            mbBidNewInterstitialHandler.setInterstitialVideoListener(null);
            mbBidNewInterstitialHandler = null;
        }
    }


    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {
        // Returns false before any request and after onFinishClearCache, because the handler is
        // then null.
        if (null != mbBidNewInterstitialHandler && mbBidNewInterstitialHandler.isBidReady()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * One listener instance is shared by every handler this adapter creates.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);

            // A load-success callback whose handler does not report a bid ready is treated as a
            // failure.
            if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail(s);
        }


        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }


        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            // A failed show is reported with error code 0 and then as a close, so the caller sees
            // the ad end.
            notifyShowAdError(0,s);
            notifyCloseAd();
        }


        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }


        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }
    };


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // Only the context is checked here; a missing unit id or payload still returns true.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is made on each request with the unit id stored by preLoadBid,
                // replacing the one before.
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);
                if (!TextUtils.isEmpty(mPayload) && null != mbBidNewInterstitialHandler) {
                    mbBidNewInterstitialHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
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
                // When the bid is not ready, nothing is shown and no callback follows.
                if (null != mbBidNewInterstitialHandler && mbBidNewInterstitialHandler.isBidReady()) {
                    mbBidNewInterstitialHandler.showFromBid();
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Inters " + msg);
    }
}

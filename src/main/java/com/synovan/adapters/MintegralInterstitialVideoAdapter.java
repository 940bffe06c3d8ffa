/*
 * Runs a Mintegral interstitial video won through server-side bidding and reports it to the
 * mediation layer as a video ad. Calls must come in order. preLoadBid reads the app and unit ids
 * and builds a BidRequest with the buyer token. onBidResult stores the returned payload and price,
 * startRequestAd creates the handler and loads from that payload, and startShowAd plays it.
 * interstitialListener turns SDK callbacks into load, show, click, completion, reward and close
 * notices, and canReportVideoComplete decides whether a close also reports completion and reward.
 * receiveBidResult sends the win or loss back using the stored BidResult.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.TypeUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.InterstitialConfig;
import listeners.InterstitialListener;
import logging.LogUtil;

public class MintegralInterstitialVideoAdapter extends BaseAdAdapter {
    public final static int ADPLAT_S2S_ID = 240;
    private String mAppid;
    /**
     * Set in preLoadBid and read by startRequestAd; it stays null if preLoadBid has not run or
     * returned before assigning it.
     */
    private String mUnitid;
    //展示后置为true，关闭时据此回报播放完成和奖励
    private volatile boolean canReportVideoComplete = false;
    private String mPayload;
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;

    public MintegralInterstitialVideoAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig platConfig, InterstitialListener listener) {
        super(context, interstitialConfig, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built with an empty first id and the unit id taken from
                // preLoadBid.
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                // Without a payload from onBidResult, no load starts and no success or failure
                // callback follows, even though true is returned.
                if(!TextUtils.isEmpty(mPayload) && mbBidInterstitialVideoHandler!=null){
                    mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);

            // A success callback still fails the request unless the handler also reports its bid
            // ready.
            if(mbBidInterstitialVideoHandler!=null
                    && mbBidInterstitialVideoHandler.isBidReady()){
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            // A failed show clears the flag, so a close after it reports neither completion nor
            // reward.
            canReportVideoComplete = false;
            notifyShowAdError(0, s);
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // Completion and reward are reported here on close, not in onVideoComplete, which only
            // logs; a shown ad gets both, with an empty string as the reward argument.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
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
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {

            public void run() {
                // The flag is cleared before each show, so state left from an earlier show cannot
                // make this close report a reward.
                canReportVideoComplete = false;
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    // If the bid is not ready, nothing is shown and no error is reported.
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if(mbBidInterstitialVideoHandler!=null
                && mbBidInterstitialVideoHandler.isBidReady()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The handler lets go of the listener; the adapter keeps it for its next request.
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler.setInterstitialVideoListener(null);
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] split = adPlatConfig.adIdVals.split(",");
        // adIdVals needs three fields: for "a1,x,u7" the app id is a1 and the unit id is u7, and
        // the middle field is not read here.
        if (split.length < 3) {
            return null;
        }
        mAppid = split[0];
        mUnitid = split[2];

        if (TextUtils.isEmpty(mUnitid)
                || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not yet initialised, this bid round starts initialisation and is skipped
        // by returning null.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + token);

        setBiddingServerId("15");
        return new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(TypeUtil.asString(15))
                .setAdzTag(TypeUtil.asString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    private BidResult resultBidder;
    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        // The stored payload is what startRequestAd later loads from, while the price goes to the
        // auction at once.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String winnerPlatformId, Map<String, Object> expand) {
        super.receiveBidResult(isWin, ecpm, winnerPlatformId, expand);
       
        // Without a stored bid result, for example when preLoadBid returned null, no win or loss
        // notice is sent.
        if (resultBidder == null) return;
        // The bid result's win and loss URLs go out together with the final ecpm and the winner's
        // platform id.
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, winnerPlatformId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        String platId = adPlatConfig.platId + "------Mintegral S2S Inters To Video " ;
        LogUtil.LogDByDebug(  platId+ msg);
    }

}

/*
 * Runs a banner ad through the Mintegral SDK using server-side bidding, and places the winning
 * creative in the host container. preLoadBid reads the app id and unit id from the comma-separated
 * adIdVals, makes sure the SDK is initialised and returns a bid request that carries the buyer
 * token. onBidResult stores the payload and reports the price, and receiveBidResult reports the
 * win or loss with the bid's notice URLs. startRequestAd builds an MBBannerView on the UI thread
 * and loads it from the stored payload, so the two bidding calls must come first. onResume,
 * onPause and onFinishClearCache pass through to the view once one exists.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.utils.DensityUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import logging.LogUtil;

public class MintegralS2SBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_S2S_ID = 789;
    //appid,AppKey,unit_id
    private String mAppid, mUnitid;
    /**
     * Payload from the last bid result; startRequestAd loads the banner only when this is
     * non-empty.
     */
    private String mPayload;
    /**
     * Created again on each startRequestAd on the UI thread and null before the first one, which
     * is why the lifecycle methods check it.
     */
    private MBBannerView mMBBannerView;
    /**
     * Last bid result, null until onBidResult runs; while it is null, receiveBidResult reports
     * nothing past the superclass call.
     */
    private bidding.BidResult resultBidder;

    public MintegralS2SBannerAdapter(ViewGroup viewGroup, Context context, config.AdConfig2 adzConfig, config.AdPlatConfig adPlatConfig, listeners.BannerListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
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
        // adIdVals holds "appid,appkey,unitid". For example, "a,b,c" gives unit id "c". Java's
        // split drops trailing empty fields, so "a,b," has only two fields and produces no bid.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 3) {
            return null;
        } else {
            mAppid = result[0];
            mUnitid = result[2];
            // ctx is cast to Activity, so it must be one.
            if (TextUtils.isEmpty(mUnitid) || null == ctx || ((Activity) ctx).isFinishing()) {
                return null;
            }
            // If the SDK is not initialised yet, this call starts initialisation and bids nothing
            // this round; a later preLoadBid can bid once initialisation is done.
            if (!MintegralSdkManager.getInstance().isInit()) {
                MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
                return null;
            }
            // The buyer uid from the SDK is sent as the bid token.
            String buyerid = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid " + buyerid);
            setBiddingServerId("15");
            // Builds the same request as the interstitial adapter except that setInstl is 0 here;
            // mAppid and mUnitid stay stored for startRequestAd.
            return new bidding.BidRequest()
                    .setAppId(mAppid)
                    .setPlacementId(mUnitid)
                    .setPlatId(com.common.common.utils.TypeUtil.asString(15))
                    .setAdzTag(com.common.common.utils.TypeUtil.asString(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(buyerid)
                    .setSdkVer("MAL_16.5.91")
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // release must run on the UI thread, so it is skipped when there is no live activity to
        // post to.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMBBannerView != null) {
                        mMBBannerView.release();
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }


    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String secondRank, Map<String, Object> extra) {
        // The superclass handles the result first; the win or loss notice then uses the nurl and
        // lurl of the stored bid.
        super.receiveBidResult(isWinner, ecpm, secondRank, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, secondRank);
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // Checks the config again, and here the app id must also be non-empty; returning false
        // schedules no work.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 3) {
            return false;
        } else {
            String appid = result[0];
            String unitId = result[2];
            log(" unitid: " + unitId);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitId) || null == ctx || ((Activity) ctx).isFinishing()) {
                return false;
            }

        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int screenWidth = DensityUtil.getScreenWidth(UserApp.curApp());
                int screenHeight = DensityUtil.getScreenHeight(UserApp.curApp());
                mMBBannerView = new MBBannerView(ctx);
                // Orientation is judged by comparing screen sizes. Landscape uses a fixed 320x50
                // banner. Portrait uses the full screen width and 56dp in pixels, so a 1080x2340
                // screen gives width 1080 and height dip2px(56).
                if (screenWidth > screenHeight) {
                    // The unit id used here is the one stored by preLoadBid, not the local one
                    // parsed above.
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                } else {
                    int bannerWidth = DensityUtil.getScreenWidth(ctx);
                    int realHeight = DensityUtil.dip2px(ctx, 56);
                    mMBBannerView.init(new BannerSize(5, bannerWidth, realHeight), "", mUnitid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(new BannerAdListener() {
                    public void onLogImpression(MBridgeIds ids) {
                        log("onLogImpression");
                        // The impression callback, not startShowBannerAd, is what reports the ad
                        // as shown.
                        notifyShowAd();
                    }

                    public void onLoadSuccessed(MBridgeIds ids) {
                        log("onLoadSuccessed");

                        // Success is reported before the view is attached to the container.
                        notifyRequestAdSuccess();

                        if (rootView != null) {
                            // Clears the container so that only this banner is in it.
                            rootView.removeAllViews();
                            RelativeLayout.LayoutParams params;
                            // The layout size matches the size chosen at init: 320x50dp centred in
                            // landscape, and full width by 56dp in portrait.
                            if (screenWidth > screenHeight) {
                                int widthPx = DensityUtil.dip2px(UserApp.curApp(), 320);
                                int heightPx = DensityUtil.dip2px(UserApp.curApp(), 50);
                                params = new RelativeLayout.LayoutParams(widthPx, heightPx);
                            } else {
                                int heightPx = DensityUtil.dip2px(UserApp.curApp(), 56);
                                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                            }
                            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                            if (null != mMBBannerView) {
                                mMBBannerView.setLayoutParams(params);
                                rootView.addView(mMBBannerView);
                            }
                        }
                    }

                    public void onLoadFailed(MBridgeIds ids, String reason) {
                        log("onLoadFailed: " + reason);
                        // The SDK's reason is logged, but the failure is passed on with an empty
                        // message.
                        notifyRequestAdFail("");
                    }

                    public void onLeaveApp(MBridgeIds ids) {
                        log("banner onLeaveApp");
                    }

                    public void showFullScreen(MBridgeIds ids) {
                        log("banner showFullScreen");
                    }

                    public void closeFullScreen(MBridgeIds ids) {
                        log("banner closeFullScreen");
                    }

                    public void onCloseBanner(MBridgeIds ids) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }

                    public void onClick(MBridgeIds ids) {
                        log("banner Clicked");
                        notifyClickAd();
                    }
                });
                // With no payload, nothing is loaded and no listener callback fires, so neither
                // success nor failure is reported.
                if (mMBBannerView != null && !TextUtils.isEmpty(mPayload)) {
                    mMBBannerView.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }


    @Override
    public void startShowBannerAd() {
        // Only logs; the banner is attached when it finishes loading.
        log(" startShowBannerAd");
    }

    private void log(String msg) {
        // Each line is prefixed with platId so that logs from different platform configs can be
        // told apart.
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Banner " + msg);
    }
}

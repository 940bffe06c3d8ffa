/*
 * Loads a native banner from a server-side bid result and renders it into the banner container.
 * preLoadBid builds the bid request from the configured app and unit ids. The bid response arrives
 * in onBidResult, which stores the payload and reports the price. startRequestAd then creates the
 * native handler on the UI thread and loads that payload, and mNativeAdListener turns the first
 * returned campaign into a NativeBannerAd, renders it and, on success, registers and adds the
 * view. The expected order is therefore preLoadBid, onBidResult, startRequestAd; receiveBidResult
 * forwards the outcome and onFinishClearCache releases the handler.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 136;
    //广告视图区
    private nativead.NativeBannerAd mNativeBannerView;
    /**
     * Created anew on each startRequestAd and released in onFinishClearCache; onRenderSuccess adds
     * the view only while it is set.
     */
    private MBBidNativeHandler mMBNativeHandler;
    private String mAppid;
    private String mUnitid;
    /**
     * Set by onBidResult; while it is empty, startRequestAd creates the handler but loads nothing.
     */
    private String mPayload;
    /**
     * Kept for its win and loss notice URLs in receiveBidResult.
     */
    private bidding.BidResult resultBidder;

    public MintegralS2SNativeBannerAdapter(ViewGroup viewGroup, Context context, config.AdConfig2 adConfig,
                                           config.AdPlatConfig adPlatConfig, listeners.BannerListener
                                                   mBannerListener) {
        super(viewGroup, context, adConfig, adPlatConfig, mBannerListener);
    }

    private void log(String msg) {
        String log = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        logging.LogUtil.LogDByDebug(log + msg);
    }

    /**
     * 直接启动广告,调用渠道广告的请求广告的接口，开始请求渠道广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adidVal = adPlatConfig.adIdVals;
        // adIdVals is read as three comma-separated parts: the first is the app id and the third
        // is the unit id. The second part is not used here, and fewer than three parts refuse the
        // request.
        String[] adidValArr = adidVal.split(",");
        if (adidValArr.length < 3) {
            return false;
        }
        String appId = adidValArr[0];
        String unitid = adidValArr[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(unitid)) {
            return false;
        }
        // ctx is cast to Activity, so it must be one.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mp = MBBidNativeHandler.getNativeProperties("", unitid);
                // A single ad is asked for, which matches onAdLoaded using only list.get(0).
                mp.put("ad_num", 1);
                mp.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(mp, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                if (mMBNativeHandler != null) {//加载竞价结果里的信息
                    if (!TextUtils.isEmpty(mPayload)) {
                        mMBNativeHandler.bidLoad(mPayload);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void startShowBannerAd() {
        // Nothing to do here, because onRenderSuccess has already added the view.
        log("startShowBannerAd");
    }

    @Override
    public void onBidResult(bidding.BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload must be stored before startRequestAd runs, since it is the only input to
        // bidLoad.
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * 不显示广告的时候，进行释放工作，各平台SDK需要处理
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // bidRelease runs while the handler is still referenced. The listener is detached so late
        // SDK callbacks no longer reach this adapter; the adapter keeps it for its next request.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
    }

    /**
     * 开始竞价，请求DSP去获取竞价结果
     */
    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        String adidVal = adPlatConfig.adIdVals;
        String[] adidValArr = adidVal.split(",");
        // Same three-part layout as in startRequestAd; this call also stores the app and unit ids
        // in fields for the request below.
        if (adidValArr.length < 3) {
            return null;
        } else {
            mAppid = adidValArr[0];
            mUnitid = adidValArr[2];
            if (TextUtils.isEmpty(mUnitid)) {
                return null;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return null;
            }
            // Without an initialized SDK, this call only starts init and yields no bid request.
            if (!MintegralSdkManager.getInstance().isInit()) {
                MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
                return null;
            }

            // The SDK's buyer uid is sent as the bid token.
            String buyid = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid " + buyid);
            setBiddingServerId("15");
            return new bidding.BidRequest()
                    .setAppId(mAppid)
                    .setPlacementId(mUnitid)
                    .setPlatId(com.common.common.utils.TypeUtil.asString(15))
                    .setAdzTag(com.common.common.utils.TypeUtil.asString(adPlatConfig.platId))
                    .setInstl(0)       //0 for banner, interstitial must be 1.
                    .setToken(buyid)
                    .setSdkVer("MAL_16.5.91")
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String lossResult, Map<String, Object> supplementMap) {
        super.receiveBidResult(isWin, secondPrice, lossResult, supplementMap);
        //第三方处理
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, lossResult);
    }

    // ------------------------------------相关回调通知---------------------------------------------------//
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            // Results that come after a timeout, or on a finishing Activity, are dropped without a
            // failure report.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            } else if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            final Campaign campaign = list.get(0);
            // A campaign with no app name counts as bad material, as does one with no image URL
            // below.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
            } else {
                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                // Falls back to a fixed call-to-action text when the campaign has none.
                String callToActionText = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();
                MBAdChoice mAdChoiceLayout = new MBAdChoice(ctx);
                mAdChoiceLayout.setCampaign(campaign);
                // Checked again just before the banner is built, so a timeout that happened in the
                // meantime leaves it unbuilt.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                nativead.NativeBannerAd.NativeBannerAdBuilder builder = new nativead.NativeBannerAd.NativeBannerAdBuilder();
                mNativeBannerView = builder
                        .setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desc)
                        .setCtaText(callToActionText)
                        .setAdOptionsView(mAdChoiceLayout)   //AdChoices container
                        .build(ctx);
                mNativeBannerView.render(new nativead.NativeBannerAd.NativeBannerRenderListener() {
                    @Override
                    public void onRenderFail(String msg) {
                        log("onRenderFail: " + msg);
                        // A render failure fails the whole request.
                        notifyRequestAdFail("onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(final nativead.NativeBannerAd nativeBannerView) {
                        log("onRenderSuccess");
                        // If onFinishClearCache already released the handler, the view is
                        // neither registered nor added, and no success is reported.
                        if (mMBNativeHandler != null) {
                            // Success is reported first. The view is then registered with the
                            // handler for this campaign and added full width, wrap height and
                            // centered in the container.
                            notifyRequestAdSuccess();
                            mMBNativeHandler.registerView(nativeBannerView, campaign);
                            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            addAdView(nativeBannerView, adParams);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // As in onAdLoaded, errors after a timeout or on a finishing Activity are not
            // reported.
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            // The SDK's impression callback is what reports the banner as shown.
            notifyShowAd();
        }
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // Only a banner that has already been built can be marked; before that, the isTimeOut
        // checks in mNativeAdListener handle the timeout.
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }
}

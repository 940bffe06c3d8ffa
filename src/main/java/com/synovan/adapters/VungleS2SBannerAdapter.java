/*
 * Shows a Vungle banner won through server-to-server bidding. preLoadBid builds the bid request
 * from the placement id and a Vungle bid token, and onBidResult stores the ad markup.
 * startRequestAd then checks on the UI thread that Vungle can play that markup before showBanner
 * creates the banner view and adds it to rootView. receiveBidResult reports the auction outcome
 * with the win and loss URLs, and onFinishClearCache removes and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.TypeUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdConfig2;
import config.AdPlatConfig;
import logging.LogUtil;
import listeners.BannerListener;

public class VungleS2SBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID=790;
    /**
     * ID 字符格式：
     * {appId},{placementId}
     **/

    private String placementId = null;
    /**
     * Markup from the winning bid, which startRequestAd and showBanner pass to Banners together
     * with placementId.
     */
    private String adMarkup;
    private BidResult resultBidder;
    private VungleBanner vungleBanner;

    public VungleS2SBannerAdapter(ViewGroup adViewContainer, Context ctx, AdConfig2 ac, AdPlatConfig apc, BannerListener bannerListener) {
        super(adViewContainer, ctx, ac, apc, bannerListener);
    }

    private void log(String content) {
        String logText = adPlatConfig.platId + "------Vungle S2S Banner ";
        LogUtil.LogDByDebug(logText + content);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        adMarkup=resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Cleanup runs on the UI thread. The view is detached from rootView before destroyAd, and
        // the field is nulled so a later clear skips it.
        if(ctx==null|| ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" rootView:"+rootView);
                if(rootView!=null){
                    rootView.removeView(vungleBanner);
                }
                if (vungleBanner != null) {
                    vungleBanner.destroyAd();
                    vungleBanner = null;
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        String adIdValues = adPlatConfig.adIdVals;
        String[] keys = adIdValues.split(",");
        if (keys.length < 2) {
            return null;
        }
        // placementId is stored before the readiness checks, so it is set even when this call
        // returns no bid.
        placementId = keys[1];
        // If the SDK is not started, start-up is requested with the app id from keys[0] and no bid
        // is made this time. A later call can bid.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, keys[0],null);
            log(" vungle s2s not init");
            return null;
        }
        // A bid needs a ready token for this placement, and without one no request is built.
        if(!VungleSdkManager.getInstance().isTokenReady(placementId)){
            log(" vungle token is not ready:"+placementId);
            return null;
        }
        // The token is read with the application context and passed into the bid request.
        String token = Vungle.getAvailableBidTokens(UserApp.curApp().getApplicationContext(),placementId, 0);
        setBiddingServerId("7");
        return new BidRequest().setAppId(keys[0])
                .setPlacementId(placementId)
                .setPlatId(TypeUtil.asString(7))
                .setAdzTag(TypeUtil.asString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double cpm, String winner, Map<String,Object> extra) {
        super.receiveBidResult(isWin, cpm, winner, extra);
        // Without a stored bid result there are no win or loss URLs, so only the base class hears
        // the outcome.
        if(resultBidder==null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), cpm, winner);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier view in rootView is removed before a new banner is tried.
                if(rootView!=null){
                    rootView.removeAllViews();
                }

                // No separate load is started here. The markup must already be playable at the
                // standard BANNER size, otherwise the request fails at once.
                if(Banners.canPlayAd(placementId,adMarkup, AdConfig.AdSize.BANNER)){
                    log(" onAdLoad ");
                    showBanner();
                }else {
                    log(" onAdFail ");
                    VungleS2SBannerAdapter.this.notifyRequestAdFail(" onAdFail ");
                }
            }
        });
        return true;
    }

    @Override
    public void startShowBannerAd() {
        // Only logs, because showBanner has already placed the banner in rootView when the request
        // succeeded.
        log(" startShowBannerAd ");
    }

    private void showBanner() {
        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
        vungleBanner = Banners.getBanner(placementId, adMarkup, bannerAdConfig, new PlayAdCallback() {
            @Override
            public void creativeId(String s) {

            }

            @Override
            public void onAdStart(String s) {
                log("onAdStart");
            }

            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {

            }

            @Override
            public void onAdEnd(String s) {

            }

            @Override
            public void onAdClick(String s) {
                log("onAdClick");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(String s) {

            }

            @Override
            public void onAdRewarded(String s) {

            }

            @Override
            public void onAdViewed(String s) {
                log("onAdViewed");
                // Request success and the show are both reported only once the banner is viewed,
                // not when it is created.
                notifyRequestAdSuccess();
                notifyShowAd();
            }

            @Override
            public void onError(String s, VungleException exception) {
                log("onError "+exception.getLocalizedMessage());
                notifyRequestAdFail(" onError ");
            }
        });

        if (vungleBanner != null) {
            // Width wraps content and height is 56 dp converted to pixels, centered in the parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(UserApp.curApp(), 56.0F));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            vungleBanner.setLayoutParams(params);
            log(" rootView 11"+rootView);
            if(rootView!=null){
                rootView.addView(vungleBanner);
            }
            // Clears this placement's token in VungleSdkManager once a banner exists, so the next
            // preLoadBid depends on isTokenReady again.
            VungleSdkManager.getInstance().removeToken(placementId);

        } else {
            // When getBanner returns no view, the request is reported as failed.
            notifyRequestAdFail(" banner null ");
        }
    }

}

/*
 * Loads and shows an IronSource LevelPlay banner as part of a client-side bidding flow.
 * startRequestAd splits adIdVals into an app key and an instance id. If IronSourceInitManager has
 * not yet initialized the SDK, the call only starts initialization and fails. Otherwise it
 * destroys the banner the manager saved last, then creates, saves and loads a new one. When the
 * load returns, the revenue becomes the bid price, and the matching VirIds entry overwrites the
 * platform fields of adPlatConfig and changes what getParentId and getSubPlat return.
 * startShowBannerAd attaches the banner on the UI thread, and onFinishClearCache detaches it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import gson.config.bean.local.VirIds;

import java.util.List;

import logging.LogUtil;
import manager.VirIdsManager;
import config.AdPlatConfig;
import config.AdConfig2;
import listeners.BannerListener;

public class IronSourceC2SBannerAdapter extends BaseBannerAdapter {
    /**
     * Platform id for this adapter. getAdPlatId returns it only while bidding, and getParentId
     * returns it only once a VirIds match exists.
     */
    public static final int ADPLAT_C2S_ID = 235;

    /**
     * Banner created by the latest startRequestAd. It is also saved in IronSourceInitManager so
     * the next request can destroy it, and onFinishClearCache clears it.
     */
    private IronSourceBannerLayout banner = null;

    /**
     * Set only in onAdLoaded, from the loaded ad's network and instance id. While it is null,
     * getParentId and getSubPlat return 0 and setBidPlatformId does nothing.
     */
    private VirIds mVirIds = null;

    public IronSourceC2SBannerAdapter(ViewGroup viewGroup, Context context, AdConfig2 bannerConfig, AdPlatConfig adPlatConfig, BannerListener listener) {
        super(viewGroup, context, bannerConfig, adPlatConfig, listener);
    }


    private void log(String str) {
        String TAG = "------Ironsource C2S Banner ";
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + str);
    }

    @Override
    public int getParentId() {
        if (mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    public int getAdPlatId() {
        // Outside bidding the adapter reports 0 rather than ADPLAT_C2S_ID.
        if (isBidding()) {
            return ADPLAT_C2S_ID;
        }
        return 0;
    }

    @Override
    public int getSubPlat() {
        if (mVirIds == null) {
            return 0;
        }
        return 5;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Both must be present. The banner is removed from rootView and dropped, so a later
        // showBannerView finds nothing to add.
        if (rootView != null && banner != null) {
            rootView.removeView(banner);
            banner = null;
        }
    }

    /**
     * Sends one bid price request report for each entry of adPlatConfig.admobPlatVirIds. Each
     * report carries the entry's getPlatformId, getAdzPlat and getVirId values, the same 5 that
     * getSubPlat returns, and ADPLAT_C2S_ID. A null or empty list sends nothing.
     */
    public void reportChildBidRequest() {
        List<VirIds> listVirIds = adPlatConfig.admobPlatVirIds;
        if (listVirIds != null && !listVirIds.isEmpty()) {
            for (VirIds virIds : listVirIds) {
                reportBidPriceRequest(
                        virIds.getPlatformId(),
                        virIds.getAdzPlat(),
                        virIds.getVirId(),
                        5,
                        ADPLAT_C2S_ID);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals must be "appKey,instanceId"; for example "abc,def" gives key abc and instance
        // def. Both "abc" and "abc," fail the length check, because split drops trailing empty
        // strings.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String key = ids[0];
        String instanceId = ids[1];
        log("appkey : " + key);
        log("instanceid : " + instanceId);

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(instanceId)) {
            return false;
        }
        // ctx is cast to Activity here and later, so this adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first request only starts SDK initialization and returns false. Loading happens on a
        // later request, once isIronsourceJhInit reports true.
        if (!IronSourceInitManager.getInstance().isIronsourceJhInit()) {
            IronSourceInitManager.getInstance().initIronsourceJhSDK(ctx, key, null);
            return false;
        }

        // The banner the manager saved last, possibly from an earlier request, is destroyed before
        // a new one is created.
        IronSourceBannerLayout lastBannerView = IronSourceInitManager.getInstance().getBannerInstance();
        if (lastBannerView != null) {
            log(" destroyLastBanner");
            IronSource.destroyBanner(lastBannerView);
        }

        // Re-checked after the destroy step, so no banner is created once the request has timed
        // out or the Activity is finishing.
        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        banner = IronSource.createBanner((Activity) ctx, ISBannerSize.BANNER);
        if (banner != null) {
            banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    // Callbacks that arrive after a timeout or while the Activity is finishing are
                    // dropped without notifying.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log(" onAdLoaded ");
                    if(adInfo == null){
                        notifyRequestAdFail("");
                        return;
                    }
                    log("onBannerAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() + " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
                    // The VirIds entry found for the network and instance is copied into
                    // adPlatConfig by setBidPlatformId before success is reported, so the listener
                    // sees the remapped ids.
                    mVirIds = VirIdsManager.getInstance().getVirIdsByUnitid(adzConfig, adInfo.getAdNetwork(), adInfo.getInstanceId(), ADPLAT_C2S_ID);
                    setBidPlatformId();
                    double cpm = adInfo.getRevenue();
                    // Revenue is used as the bid price, and a value of 0 or less counts as a
                    // failed request. For example, 0.0 fails, while 0.002 succeeds with that cpm.
                    if(cpm > 0){
                        notifyRequestAdSuccess(cpm);
                    } else {
                        notifyRequestAdFail("");
                    }
                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {
                    // Failures are reported only while the request is still live, using the same
                    // guard as onAdLoaded.
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        String msg = " onAdLoadFailed 请求失败 " + " msg:" + ironSourceError.toString();
                        log(msg);
                        notifyRequestAdFail(msg);
                    }
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    log(" onAdClicked ");

                    notifyClickAd();
                }

                @Override
                public void onAdLeftApplication(AdInfo adInfo) {

                }

                @Override
                public void onAdScreenPresented(AdInfo adInfo) {

                }

                @Override
                public void onAdScreenDismissed(AdInfo adInfo) {

                }
            });

            // Saved before loading, so the next startRequestAd can destroy this banner even if
            // this load never returns.
            IronSourceInitManager.getInstance().saveBannerInstance(banner);

            IronSource.loadBanner(banner, instanceId);
        }

        // Reported for every request that reaches this point, whether or not a banner was created.
        reportChildBidRequest();

        return true;
    }

    @Override
    public void startShowBannerAd() {

        log("startShowBannerAd");

        showBannerView();
    }

    /**
     * The view work runs on the UI thread. The banner is first detached from any current parent,
     * because a view that already has a parent cannot be added to another ViewGroup.
     */
    private void showBannerView() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if (banner != null) {
                    ViewParent banParent = banner.getParent();
                    if (banParent != null) {
                        ((ViewGroup) banParent).removeView(banner);
                    }
                    addAdView(banner);
                    notifyShowAd();
                }
            }
        });
    }

    /**
     * Overwrites platId, adzPlat and adIdVals with the matched entry. Because adIdVals is
     * replaced, a later startRequestAd on the same config parses the entry's virId instead of the
     * original key pair.
     */
    private void setBidPlatformId() {
        if (mVirIds != null) {
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }
}

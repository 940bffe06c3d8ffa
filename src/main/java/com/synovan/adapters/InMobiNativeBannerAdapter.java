/*
 * Loads an InMobi native ad and draws it as a banner inside the container held by the base
 * adapter, either plainly or as a bidder. startRequestAd parses the account key and numeric
 * placement id and makes sure the SDK is initialised. It then creates and loads an InMobiNative on
 * the UI thread with nativeAdEventListener, which reports load results, impressions, clicks and
 * dismissals. startShowBannerAd later calls render, which builds a NativeBannerAd from either the
 * ad's primary view or its icon URL and places it centred in rootView. onFinishClearCache,
 * onPause, onResume and requestTimeOut act on the shared fields inMobiNative, the listener and
 * nativeBannerView.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.DensityUtil;
import com.common.common.utils.TypeUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.Map;

import config.AdConfig2;
import config.AdPlatConfig;
import listeners.BannerListener;
import logging.LogUtil;
import nativead.NativeBannerAd;
import nativead.NativeBannerAd.NativeBannerAdBuilder;

public class InMobiNativeBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 107;
    public final static int ADPLAT_C2S_ID = 867;
    /**
     * Parsed from the second config field, and null when that field cannot serve as a placement
     * id.
     */
    private Long mPid;
    private InMobiNative inMobiNative;
    private NativeBannerAd nativeBannerView;

    public InMobiNativeBannerAdapter(ViewGroup viewGroup, Context context, AdConfig2 adzConfig, AdPlatConfig adPlatConfig, BannerListener bannerListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, bannerListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) return false;
        String key = split[0];
        // toLong is given null as its fallback, and a null id fails the check below.
        mPid = TypeUtil.toLong(split[1], null);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(key)
                || mPid == null
                || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not yet initialised, this request only starts initialisation and returns
        // false without loading; a later request that finds the SDK initialised goes on to load.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, key, null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once onFinishClearCache has nulled the listener, this check stops any new load
                // from starting.
                if (ctx == null || nativeAdEventListener == null) return;
                inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                inMobiNative.load();
            }
        });
        return true;
    }

    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            log("onAdFetchSuccessful: ");
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded ");

            // Loads that arrive after a timeout, or while the activity is finishing, are dropped
            // with no callback. When bidding, getBid is divided by 1000, so a bid of 1.8 is
            // reported as 0.0018.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            if (isBidding()) {
                double price = adMetaInfo.getBid() / 1000.0;
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());

        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            // Impressions, clicks and dismissals are forwarded without the timeout and activity
            // checks that guard load results.
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            notifyCloseAd();
        }
    };

    private void render(Context context, InMobiNative inMobiNative) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The primary view is requested 100 dp wide, the same width later passed to setMediaW,
        // with relativeLayout serving as both parent and container.
        View view = inMobiNative.getPrimaryViewOfWidth(context, relativeLayout, relativeLayout, DensityUtil.dip2px(context, 100.0f));
        log("getAdIconUrl "+inMobiNative.getAdIconUrl());
        NativeBannerAd nativeAd;
        // When a primary view exists, it is used as fixed-width media beside the text. Otherwise
        // the icon URL is used instead, and a missing icon fails the request.
        if (view != null) {
            nativeAd = new NativeBannerAdBuilder()
                    .setRenderType(NativeBannerAd.RENDER_MEDIA_VIEW)
                    .setNativeAdLayout(relativeLayout)
                    .setMediaView(view)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(NativeBannerAd.MEDIA_BESIDE)
                    .setMediaW(DensityUtil.dip2px(context, 100.0f))
                    .setFixType(NativeBannerAd.FIX_MEDIA_WIDTH)
                    .build(context); 
        } else {
            if (TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
                notifyRequestAdFail(" bannerView null");
                return;
            }
            nativeAd = new NativeBannerAdBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(relativeLayout)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaUrl(inMobiNative.getAdIconUrl())
                    .build(context);
        }

        // Timeout and activity state are checked again just before the view is stored and
        // rendered; a stale show stops here without a callback.
        if (isTimeOut) return;

        if (context == null || ((Activity) context).isFinishing()) return;
        nativeBannerView = nativeAd;
        nativeBannerView.render(new NativeBannerAd.NativeBannerRenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
                if (rootView == null || nativeBannerAd == null) return;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Earlier content of the container is removed, so only this banner is shown.
                rootView.removeAllViews();
                rootView.addView(nativeBannerAd, layoutParams);
                // A tap anywhere on the banner goes to InMobi through
                // reportAdClickAndOpenLandingPage; the mediation layer hears of clicks only from
                // the listener's onAdClicked.
                nativeBannerAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        log(" adContainer onClick ");
                        if (inMobiNative != null) {
                            inMobiNative.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(String s) {
                // A render failure after a successful load is reported as a request failure.
                notifyRequestAdFail(" bannerView null");
            }
        });
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // All steps share one try block, so an exception stops the steps after it and is only
        // printed.
        try {
            if (nativeAdEventListener != null) {
                // With the listener nulled, any later startRequestAd runnable returns before
                // creating an ad.
                nativeAdEventListener = null;
            }

            // The banner is detached from its parent before the native ad is destroyed.
            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }

            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null) {
            // Pause and resume are passed on only when a native ad currently exists.
            inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String winnerPlatformId, Map<String, Object> expand) {
        // Only the base class handles the auction result; nothing is sent to InMobi.
        super.receiveBidResult(isWin, ecpm, winnerPlatformId, expand);

    }


    @Override
    public void startShowBannerAd() {
        log("startShowBannerAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Renders only a loaded ad, not yet cleared, whose title and description are both
                // non-empty. Otherwise nothing is shown and no callback fires from here.
                if (inMobiNative != null && !TextUtils.isEmpty(inMobiNative.getAdTitle())
                        && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render(ctx, inMobiNative);
                }
            }
        });

    }

    private void log(String msg) {
        String platId = isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " :
                adPlatConfig.platId + "------Inmobi Native Banner ";
        LogUtil.LogDByDebug(platId + msg);
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout marks only a banner view that has already been built; if render has not
        // reached that point, its own isTimeOut check stops it instead.
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
    }

}

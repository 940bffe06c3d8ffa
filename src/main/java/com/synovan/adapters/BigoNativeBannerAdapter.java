/*
 * Loads a Bigo native ad, renders it into a banner view and places that view in the banner
 * container, either as a waterfall request or as a client-side bid. startRequestAd parses the ids,
 * makes sure the SDK is initialised and starts a load. The load listener drops late results,
 * checks the bid price when bidding and hands the ad to renderBannerView, which builds a layout on
 * the UI thread and reports success once the view has rendered. startShowBannerAd attaches that
 * view, receiveBidResult reports the auction outcome to Bigo, and onFinishClearCache tears
 * everything down.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import logging.LogUtil;
import com.common.common.utils.DensityUtil;
import nativead.NativeBannerAd;
import config.AdConfig2;
import config.AdPlatConfig;
import listeners.BannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

/**
 * Bigo 原生banner
 */
public class BigoNativeBannerAdapter extends BaseBannerAdapter {

    /**
     * 在聚合后台的ID
     */
    public final static int ADPLAT_ID = 238;
    /**
     * ADPLAT_ID and ADPLAT_C2S_ID are the waterfall and bidding platform ids; within this class
     * the mode is read from isBidding rather than from these constants.
     */
    public final static int ADPLAT_C2S_ID = 239;

    /**
     * Set only after a timely load; renderBannerView and receiveBidResult read it, and
     * onFinishClearCache destroys and clears it.
     */
    private NativeAd mNativeAd;
    //渲染后的原生view
    private NativeBannerAd mNativeBannerView;

    public BigoNativeBannerAdapter(ViewGroup rootView, Context context, AdConfig2 adConfig, AdPlatConfig adPlatConfig, BannerListener listener) {
        super(rootView, context, adConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Bigo NativeBanner ";
        if (isBidding()) {
            tag = adPlatConfig.platId + "------Bigo C2S NativeBanner ";
        }
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String pid = null;
        String appId = null;
        // String.split drops trailing empty parts, so "app," yields one part and fails here, while
        // ",slot" yields two parts and then fails on the empty appId below.
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length >= 2) {
            appId = arr[0];
            pid = arr[1];
        } else {
            return false;
        }
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) || pid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not ready, this call only starts initialisation and reports the request
        // as not started; a later request made after initialisation succeeds goes on to load.
        if (!BigoSdkManager.getInstance().isInit()) {
            BigoSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("start request");
        NativeAdRequest request = new NativeAdRequest.Builder()
                .withSlotId(pid)
                .build();

        // The shared listener field receives the load result; the loader itself is not kept.
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder()
                .withAdLoadListener(listener)
                .build();
        nativeAdLoader.loadAd(request);

        log("return true");

        return true;
    }

    public AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());

            // After a timeout, or once the Activity is finishing, errors are swallowed, so no
            // failure is reported for an abandoned request.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    notifyRequestAdFail("onError");
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {

            if (isTimeOut) {
                // Nothing will show an ad that comes too late.
                if (nativeAd != null) {
                    // Destroyed here because a late ad is never stored in mNativeAd and nothing
                    // else would release it.
                    nativeAd.destroy();
                }
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (nativeAd == null) {
                notifyRequestAdFail("nativeAd null");
                return;
            }

            log("onAdLoaded");
            mNativeAd = nativeAd;
            if (isBidding()) {
                // In bidding mode a missing bid or a price of zero or less counts as a failed
                // load; the price is divided by 1000 here, the inverse of the multiplication in
                // receiveBidResult.
                if (mNativeAd.getBid() != null && mNativeAd.getBid().getPrice() > 0) {
                    double ecpm = mNativeAd.getBid().getPrice() / 1000;
                    renderBannerView(true, ecpm);
                } else {
                    notifyRequestAdFail("bidding price null");
                }
            } else {
                // Waterfall loads are rendered without a price.
                renderBannerView(false, 0);
            }
        }
    };

    private void renderBannerView(boolean isBid, double ecpm) {
        // Repeats the caller's guards so that no work is posted to the UI thread for a timed-out
        // request or a finishing Activity.
        if (isTimeOut) {
            return;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // SDK impressions and clicks become the base class show and click notifications;
                // errors, opens and closes are only logged.
                mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError " + adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression ");

                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked() {
                        log("onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdOpened() {
                        log("onAdOpened ");
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed ");
                    }
                });

                RelativeLayout nativeAdView = new RelativeLayout(ctx);
                MediaView mediaView = new MediaView(ctx);
                TextView tvTitle = new TextView(ctx);
                tvTitle.setTag(2);
                TextView tvDesc = new TextView(ctx);
                tvDesc.setTag(6);
                TextView tvAction = new TextView(ctx);
                tvAction.setTag(7);

                log("getCreativeType " + mNativeAd.getCreativeType());
                log("getTitle " + mNativeAd.getTitle());
                log("getDescription " + mNativeAd.getDescription());
                log("getCallToAction " + mNativeAd.getCallToAction());
                log("getAdvertiser " + mNativeAd.getAdvertiser());
                log("getWarning " + mNativeAd.getWarning());
                log("hasIcon " + mNativeAd.hasIcon());

                NativeBannerAd.NativeBannerAdBuilder nativeBannerAdBuilder =
                        new NativeBannerAd.NativeBannerAdBuilder();

                // When the ad leaves them empty, the description falls back to the title and the
                // call-to-action text falls back to "install"; the media view sits beside the text
                // with a fixed width of 100 dp converted to pixels.
                nativeBannerAdBuilder.setRenderType(NativeBannerAd.RENDER_MEDIA_VIEW)
                        .setNativeAdLayout(nativeAdView)
                        .setMediaView(mediaView)
                        .setTitle(mNativeAd.getTitle())
                        .setTitleView(tvTitle)
                        .setDesc(TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getTitle() : mNativeAd.getDescription())
                        .setDescView(tvDesc)
                        .setCtaText(TextUtils.isEmpty(mNativeAd.getCallToAction()) ? "install" : mNativeAd.getCallToAction())
                        .setActionView(tvAction)
                        .setMediaLayoutType(NativeBannerAd.MEDIA_BESIDE)
                        .setFixType(NativeBannerAd.FIX_MEDIA_WIDTH)
                        .setMediaW(DensityUtil.dip2px(ctx, 100)).build(ctx).render(new NativeBannerAd.NativeBannerRenderListener() {
                            @Override
                            public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
                                // Stored before success is reported, so showBannerView has a view
                                // to attach as soon as the caller asks to show.
                                mNativeBannerView = nativeBannerAd;

                                List<View> clickableViews = new ArrayList<>(); //可点击view
                                clickableViews.add(tvTitle);
                                clickableViews.add(tvDesc);
                                clickableViews.add(tvAction);
                                //可点击view绑定
                                mNativeAd.registerViewForInteraction(nativeAdView, mediaView, null, null, clickableViews);
                                // Bidding results carry the ecpm computed in onAdLoaded; waterfall
                                // results are reported without a price.
                                if (isBid) {
                                    notifyRequestAdSuccess(ecpm);
                                } else {
                                    notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onRenderFail(String s) {
                                log("render fail");
                                // A render failure is reported as a load failure, so the caller
                                // never sees a success for this ad.
                                notifyRequestAdFail("onAdFailedToLoad");
                            }
                        });
            }
        });
    }

    @Override
    public void startShowBannerAd() {
        log(" startShowBannerAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        showBannerView();
    }

    private void showBannerView() {
        log(" showBannerView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no view has rendered yet.
                if (mNativeBannerView != null) {
                    ViewParent viewParent = mNativeBannerView.getParent();//adview的父容器
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(mNativeBannerView);//先移除,防止重复添加报错
                    }
                    // Full width, content height, centred in the container.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(mNativeBannerView, layoutParams);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (listener != null) {
            listener = null;
        }
        // Removes the rendered view from the container, then destroys the native ad and drops the
        // reference, so receiveBidResult skips reporting afterwards.
        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String failUrl, Map<String, Object> extFailParams) {
        // The base class handling runs first; the outcome is then forwarded to Bigo only in
        // bidding mode and only while a bid is still held.
        super.receiveBidResult(isWin, secondPrice, failUrl, extFailParams);

        if (isBidding()) {
            if (mNativeAd != null && mNativeAd.getBid() != null) {
                AdBid adBid = mNativeAd.getBid();
                if (isWin) {
                    adBid.notifyWin(0, "");
                } else {
                    // secondPrice is multiplied by 1000 to undo the division done on load, so a
                    // second price of 1.2 is sent as 1200.
                    adBid.notifyLoss(secondPrice * 1000, "", 101);
                }
            }
        }

    }
}

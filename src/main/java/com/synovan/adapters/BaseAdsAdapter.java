/*
 * Base of every ad adapter: it keeps the zone and platform configs and the listener, and runs a
 * request time-out on the main looper. handle() arms the timer and calls the subclass's
 * startRequestAd(); the subclass then reports through the notify methods, and the success and
 * failure notifications stop the timer, while a timer that runs out first marks isTimeOut and
 * reports the failure "time out". finish() stops the timer and lets the subclass clear its cache;
 * the bidding methods default to no bid and only log results.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listeners.BaseAdListener;
import logging.LogUtil;
import threads.ThreadUtils;

/**
 * What the adapters of every kind share: the configs, the listener, the request timer, finish and
 * bidding. The mediation layer starts a request with {@link #handle()}.
 */
public abstract class BaseAdsAdapter {
    /**
     * Both times are in milliseconds: 10 seconds for a request, and the show time-out that
     * getShowOutTime returns.
     */
    public static final int DEFAULT_REQUEST_OUT_TIME = 10000;
    public static final int DEFAULT_SHOW_OUT_TIME = 10000;

    protected Context ctx;
    protected AdzConfig adzConfig;
    protected AdPlatConfig adPlatConfig;
    /**
     * Volatile so that a subclass whose SDK calls back on another thread sees a time-out set on
     * the main thread.
     */
    protected volatile boolean isTimeOut = false;
    protected final BaseAdListener adListener;

    /**
     * Bound to the main looper, so timeOutTask always runs on the main thread whichever thread
     * called handle().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int reqOutTime = DEFAULT_REQUEST_OUT_TIME;
    /**
     * True only between handle() and the first of success, failure, finish or time-out; the timer
     * task does nothing once it is false.
     */
    private boolean requesting = false;
    private String biddingServerId;
    private long rotaRequestTime;

    /**
     * With the default 10000 ms, a request answered after 3000 ms has already stopped the timer,
     * while one with no answer by 10000 ms gets isTimeOut set, the requestTimeOut hook run, and
     * then onRequestAdFail("time out").
     */
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (!requesting) {
                return;
            }
            // requesting is cleared before the callbacks, so the task reports at most one time-out
            // per request.
            requesting = false;
            isTimeOut = true;
            requestTimeOut();
            adListener.onRequestAdFail("time out");
        }
    };

    public BaseAdsAdapter(Context ctx, AdzConfig adzConfig, AdPlatConfig adPlatConfig, BaseAdListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.adListener = listener;
    }

    /**
     * Starts a request: clears isTimeOut, starts the request timer and returns startRequestAd();
     * a request that startRequestAd() refuses stops the timer and hears nothing.
     */
    public boolean handle() {
        isTimeOut = false;
        requesting = true;
        // Removing any pending task first means a repeated handle() leaves a single timer counting
        // from this call.
        handler.removeCallbacks(timeOutTask);
        handler.postDelayed(timeOutTask, reqOutTime);
        boolean started = startRequestAd();
        if (!started) {
            stopTimer();
        }
        return started;
    }

    public abstract boolean startRequestAd();

    /**
     * Runs when the request timer runs out; nothing unless overridden.
     */
    public void requestTimeOut() {
    }

    public abstract void onFinishClearCache();

    /**
     * Stops the request timer and clears what the adapter keeps.
     */
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }

    private void stopTimer() {
        requesting = false;
        handler.removeCallbacks(timeOutTask);
    }

    /**
     * Read only when handle() posts the timer, so a new value applies from the next request on.
     */
    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis();
    }

    public long getRotaRequestTime() {
        return rotaRequestTime;
    }

    /**
     * The client-side bidding flag comes straight from the platform config.
     */
    public boolean isBidding() {
        return adPlatConfig.c2sBidding;
    }

    public boolean isPreLoadBid() {
        return false;
    }

    public boolean isCacheRequest() {
        return false;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public int getParentId() {
        return 0;
    }

    public int getSubPlat() {
        return 0;
    }

    public int getShowOutTime() {
        return DEFAULT_SHOW_OUT_TIME;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    // ---------------------------- server-side bidding ----------------------------

    /**
     * The request that the mediation layer sends to its bid server, or null for no bid.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    /**
     * The bid server's answer to {@link #preLoadBid()}.
     */
    public void onBidResult(BidResult bidResult) {
    }

    public void setBiddingServerId(String biddingServerId) {
        this.biddingServerId = biddingServerId;
    }

    public String getBiddingServerId() {
        return biddingServerId;
    }

    /**
     * Ends the auction for this adapter.
     */
    public void receiveBidResult(boolean isWin, double price, String winner, Map<String, Object> extra) {
        LogUtil.LogDByDebug(adPlatConfig.platId + " receiveBidResult isWin:" + isWin + " price:" + price + " winner:" + winner);
    }

    /**
     * Requests the win URL when won and the loss URL when lost, off the main thread.
     */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String winner) {
        // The win URL is used when the adapter won and the loss URL when it lost; with an empty or
        // null URL only the log line is written.
        final String url = isWin ? nurl : lurl;
        LogUtil.LogDByDebug(adPlatConfig.platId + " notifyDisplayWinner isWin:" + isWin + " price:" + price + " winner:" + winner + " url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // getResponseCode() is what actually sends the request; connect and read each
                    // time out after 10 seconds, and any failure is only logged.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    LogUtil.LogDByDebug("notifyDisplayWinner " + url + " answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    LogUtil.LogDByDebug("notifyDisplayWinner " + url + " failed: " + e);
                }
            }
        });
    }

    public void reportBidPriceRequest(int platformId, int adzPlat, String virId, int subPlat, int parentId) {
        LogUtil.LogDByDebug("reportBidPriceRequest platformId:" + platformId + " adzPlat:" + adzPlat + " virId:" + virId
                + " subPlat:" + subPlat + " parentId:" + parentId + " adzCode:" + adzConfig.adzCode);
    }

    // ---------------------------- notifications ----------------------------

    protected void notifyRequestAdSuccess() {
        // A success with no price is reported as price 0.
        notifyRequestAdSuccess(0);
    }

    protected void notifyRequestAdSuccess(double price) {
        // The timer is stopped before the listener hears the result, so a late time-out cannot add
        // a second, contradicting failure.
        stopTimer();
        adListener.onRequestAdSuccess(price);
    }

    protected void notifyRequestAdFail(String msg) {
        stopTimer();
        adListener.onRequestAdFail(msg);
    }

    protected void notifyShowAd() {
        adListener.onShowAd();
    }

    protected void notifyClickAd() {
        adListener.onClickAd();
    }

    protected void notifyCloseAd() {
        adListener.onCloseAd();
    }

    /**
     * Show errors do not touch the request timer, which only covers the request phase.
     */
    protected void notifyShowAdError(int code, String msg) {
        adListener.onShowAdError(code, msg);
    }

    protected void notifyBidPrice(double price) {
        adListener.onBidPrice(price);
    }
}

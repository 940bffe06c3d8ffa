/*
 * One object stands in for the interstitial, banner and splash listeners at once, so any zone
 * under test can be handed it, and each call it receives lands in events in arrival order.
 */
package testutil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.BannerListener;
import listeners.InterstitialAdListener2;
import listeners.InterstitialListener;
import listeners.SplashListener;

/**
 * Plays the mediation layer's listener of any zone: records each call as a short word.
 */
public class RecordingListener implements InterstitialListener, InterstitialAdListener2, BannerListener, SplashListener {
    /**
     * Callbacks can arrive on threads other than the test's; CopyOnWriteArrayList lets them append
     * while the test reads the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onRequestAdSuccess(double price) {
        // The price goes through Java's double-to-string, so 0.8 is kept as success:0.8 and 1500
        // as success:1500.0.
        events.add("success:" + price);
    }

    @Override
    public void onRequestAdFail(String msg) {
        events.add("fail:" + msg);
    }

    @Override
    public void onShowAd() {
        events.add("show");
    }

    @Override
    public void onClickAd() {
        events.add("click");
    }

    @Override
    public void onCloseAd() {
        events.add("close");
    }

    @Override
    public void onShowAdError(int code, String msg) {
        // The code is dropped; only the message is kept.
        events.add("showError:" + msg);
    }

    @Override
    public void onBidPrice(double price) {
        events.add("bidPrice:" + price);
    }

    @Override
    public void onVideoStarted() {
        events.add("videoStarted");
    }

    @Override
    public void onVideoCompleted() {
        events.add("videoCompleted");
    }

    @Override
    public void onVideoRewarded(String reward) {
        events.add("rewarded");
    }

    @Override
    public void onCloseVideoAd() {
        events.add("closeVideo");
    }
}

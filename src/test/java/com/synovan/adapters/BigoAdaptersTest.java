/*
 * Drives the Bigo interstitial, server-side reward video and native banner adapters under
 * Robolectric. It records each listener callback in order and compares the list with the expected
 * events. Each test clears the Bigo SDK manager singleton so SDK start-up begins afresh. idle()
 * runs pending main-looper work so asynchronous loads, shows and clicks finish before the
 * assertions. The scenarios cover the full ad lifecycle, bid prices and win or loss notices,
 * expiry, malformed ids, a bid with no price and a request timeout.
 */
package com.synovan.adapters;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.zone;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import config.AdConfig2;
import config.InterstitialAdConfig;
import config.InterstitialConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class BigoAdaptersTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        // The singleton outlives a single test in the same JVM, so it is cleared to make each test
        // start the SDK from scratch.
        ReflectionHelpers.setStaticField(BigoSdkManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The helpers pass ids as the comma-separated id string and bidding as the C2S flag, with plat
     * id 224 for the full-screen adapters and 239 for the banner.
     */
    private BigoInterstitialAdapter interstitial(String ids, boolean bidding) {
        return new BigoInterstitialAdapter(activity, zone(new InterstitialAdConfig(), "inter", 2),
                plat(224, ids, bidding), listener);
    }

    private BigoS2SRewardVideoAdapter video(String ids, boolean bidding) {
        return new BigoS2SRewardVideoAdapter(activity, zone(new InterstitialConfig(), "video", 4),
                plat(224, ids, bidding), listener);
    }

    private BigoNativeBannerAdapter banner(FrameLayout root, String ids, boolean bidding) {
        return new BigoNativeBannerAdapter(root, activity, zone(new AdConfig2(), "banner", 0),
                plat(239, ids, bidding), listener);
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        BigoInterstitialAdapter adapter = interstitial("key,slot", false);
        // The interstitial accepts its request while the SDK is still starting, unlike the banner
        // further down.
        assertTrue(adapter.handle());
        idle();
        assertTrue(BigoSdkManager.getInstance().isInit());
        assertTrue(adapter.isLoaded());

        adapter.startShowAd();
        // The ad is read from the adapter's private field so its creative view can be clicked; the
        // expected list shows click followed by close.
        InterstitialAd ad = ReflectionHelpers.getField(adapter, "mInterstitialAd");
        ad.getCreativeView().performClick();
        idle();
        // A non-bidding load reports price 0.0.
        assertEquals(asList("success:0.0", "show", "click", "close"), listener.events);
    }

    @Test
    public void interstitialBidsAndTellsItsLoss() {
        BigoInterstitialAdapter adapter = interstitial("key,slot", true);
        adapter.handle();
        idle();
        // With bidding on, the load reports the bid price 1.5 instead of 0.
        assertEquals(asList("success:1.5"), listener.events);

        adapter.receiveBidResult(false, 2.5, "other", null);
        // A loss at 2.5 is expected in the BigoAds log as 2500.0, the price times 1000.
        assertTrue(ShadowLog.getLogsForTag("BigoAds").stream().anyMatch(l -> l.msg.startsWith("notifyLoss 2500.0")));
        adapter.receiveBidResult(true, 1.5, "bigo", null);
        assertTrue(ShadowLog.getLogsForTag("BigoAds").stream().anyMatch(l -> l.msg.startsWith("notifyWin")));
    }

    @Test
    public void expiredInterstitialIsNotLoadedNorShown() {
        BigoInterstitialAdapter adapter = interstitial("key,slot", false);
        adapter.handle();
        idle();
        // Moving the clock two hours ahead makes the loaded ad count as expired, so isLoaded turns
        // false and the show adds no event.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertFalse(adapter.isLoaded());
        adapter.startShowAd();
        idle();
        assertEquals(asList("success:0.0"), listener.events);
    }

    @Test
    public void nativeBannerStartsSdkThenLoadsShowsClicksAndFinishes() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BigoNativeBannerAdapter adapter = banner(root, "key,slot", true);
        // The banner refuses its first request while the SDK starts; after idle the SDK is up and
        // a second handle succeeds.
        assertFalse(adapter.handle());
        idle();
        assertTrue(BigoSdkManager.getInstance().isInit());
        assertTrue(adapter.handle());
        idle();
        assertEquals(asList("success:1.5"), listener.events);

        adapter.startShowBannerAd();
        idle();
        assertEquals(1, root.getChildCount());
        // Each of the views tagged 2, 6 and 7 is expected to give exactly one click event.
        for (int tag : new int[]{2, 6, 7}) {
            root.findViewWithTag(tag).performClick();
        }
        assertEquals(asList("success:1.5", "show", "click", "click", "click"), listener.events);

        View title = root.findViewWithTag(2);
        // finish empties the root and stops click reporting: a click on the kept title view adds
        // no sixth event.
        adapter.finish();
        assertEquals(0, root.getChildCount());
        title.performClick();
        assertEquals(5, listener.events.size());
    }

    @Test
    public void rewardVideoBidsShowsRewardsAndCloses() {
        BigoS2SRewardVideoAdapter adapter = video("key,slot", true);
        assertTrue(adapter.handle());
        idle();
        adapter.startShowAd();
        idle();
        // A rewarded show reports start, completion, reward and close, in that order.
        assertEquals(asList("success:1.5", "videoStarted", "videoCompleted", "rewarded", "closeVideo"), listener.events);
    }

    @Test
    public void tooFewIdsOrEmptyKeyReturnFalse() {
        FrameLayout root = new FrameLayout(activity);
        // One id string lacks the second id and the other has an empty first id; both make handle
        // return false for all three adapter kinds.
        for (String ids : new String[]{"key", ",slot"}) {
            assertFalse(interstitial(ids, false).handle());
            assertFalse(video(ids, false).handle());
            assertFalse(banner(root, ids, false).handle());
        }
    }

    @Test
    public void biddingLoadWithoutPriceFails() {
        BigoInterstitialAdapter adapter = interstitial("key,slot", true);
        // The adapter's own load listener is wrapped so the ad's bid field can be nulled before
        // the ad is passed on.
        AdLoadListener<InterstitialAd> sdkAnswer = adapter.loadListener;
        adapter.loadListener = new AdLoadListener<InterstitialAd>() {
            public void onError(AdError error) {
                sdkAnswer.onError(error);
            }

            public void onAdLoaded(InterstitialAd ad) {
                ReflectionHelpers.setField(ad, "bid", null);
                sdkAnswer.onAdLoaded(ad);
            }
        };
        adapter.handle();
        idle();
        assertEquals(asList("fail:bidding price null"), listener.events);
    }

    @Test
    public void loadAfterTimeOutReportsNothing() {
        BigoS2SRewardVideoAdapter adapter = video("key,slot", false);
        // A request timeout of 0 lets the timeout fire before the load answer, so only the
        // time-out failure is reported and the late ad is not kept.
        adapter.setReqOutTime(0);
        adapter.handle();
        idle();
        assertEquals(asList("fail:time out"), listener.events);
        assertFalse(adapter.isLoaded());
    }
}

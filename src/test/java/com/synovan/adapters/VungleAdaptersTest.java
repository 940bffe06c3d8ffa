/*
 * Checks the Vungle interstitial, hot splash and S2S adapters. The S2S adapters build a bid
 * request after the SDK starts, take a bid answer with a payload and win or loss URLs, then load,
 * show and report to the recording listener. Tests cover too few ids, a missing token or payload,
 * a banner's lifetime in root, the request timer, and the win and loss URLs through a local HTTP
 * server. The SDK manager's singleton is reset before each test, and its per-placement tokens map
 * is read by reflection.
 */
package com.synovan.adapters;

import static org.junit.Assert.*;
import static testutil.Ads.*;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.vungle.warren.VungleBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import bidding.BidResult;
import config.AdConfig2;
import config.InterstitialAdConfig;
import config.SplashAdConfig;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {
    private static final Gson GSON = new Gson();
    private final RecordingListener listener = new RecordingListener();
    private Activity activity;
    private RelativeLayout root;

    @Before
    public void setUp() {
        // Resets the SDK manager so start-up, tokens and loaded placements do not carry over
        // between tests.
        ReflectionHelpers.setStaticField(VungleSdkManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
    }

    private VungleInterstitialAdapter interstitial(String ids) {
        return new VungleInterstitialAdapter(activity, zone(new InterstitialAdConfig(), "inter", 2), plat(111, ids, false), listener);
    }

    private VungleS2SInterstitialAdapter s2sInterstitial(String ids) {
        return new VungleS2SInterstitialAdapter(activity, zone(new InterstitialAdConfig(), "inter", 2), plat(790, ids, false), listener);
    }

    private VungleS2SHotSplashAdapter s2sSplash(String ids) {
        return new VungleS2SHotSplashAdapter(root, activity, zone(new SplashAdConfig(), "splash", 0), plat(790, ids, false), listener);
    }

    private VungleS2SBannerAdapter banner(String ids) {
        return new VungleS2SBannerAdapter(root, activity, zone(new AdConfig2(), "banner", 1), plat(790, ids, false), listener);
    }

    /** A bid server's answer, as JSON. */
    private static BidResult bid(String payLoad, String nurl, String lurl) {
        // Gson.toJson turns a null argument into the JSON literal null, so a null argument leaves
        // that field null in the parsed BidResult.
        return GSON.fromJson("{\"price\":1.5,\"payLoad\":" + GSON.toJson(payLoad) + ",\"nurl\":" + GSON.toJson(nurl)
                + ",\"lurl\":" + GSON.toJson(lurl) + "}", BidResult.class);
    }

    /** The bid request once the SDK has started, as JSON. */
    private static String bidRequest(BaseAdsAdapter ad) {
        // The first call starts the SDK and its result is discarded; after the looper runs, the
        // second request is serialized, and a null request gives "null".
        ad.preLoadBid();
        idle();
        return GSON.toJson(ad.preLoadBid());
    }

    @Test
    public void interstitialStartsSdkLoadsAndShows() {
        VungleInterstitialAdapter ad = interstitial("app1,inter1");
        assertTrue(ad.handle());
        idle();
        assertTrue(VungleSdkManager.getInstance().isInit());
        assertTrue(ad.isLoaded());
        ad.startShowAd();
        idle();
        assertEquals(List.of("success:0.0", "show", "close"), listener.events);
    }

    @Test
    public void interstitialNeedsTwoIds() {
        // "app1" has one id and ",inter2" has an empty first id; both are refused.
        for (String ids : new String[]{"app1", ",inter2"}) {
            VungleInterstitialAdapter ad = interstitial(ids);
            assertFalse(ids, ad.handle());
            idle();
            assertFalse(ids, ad.isLoaded());
        }
        // A refused handle reports neither success nor failure.
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void hotSplashLoadsAndShows() {
        VungleHotSplashAdapter ad = new VungleHotSplashAdapter(root, activity, zone(new SplashAdConfig(), "splash", 0), plat(111, "app1,splash1", false), listener);
        assertTrue(ad.handle());
        idle();
        assertTrue(ad.isLoaded());
        ad.startShowAd();
        idle();
        assertEquals(List.of("success:0.0", "show", "close"), listener.events);
    }

    @Test
    public void s2sInterstitialBidsLoadsAndShowsMuted() {
        VungleS2SInterstitialAdapter ad = s2sInterstitial("app1,inter3");
        assertNull(ad.preLoadBid());
        // Field order follows the request class: the token joins the app and placement ids with
        // ":", instl is 1, and platId is "7", which matches getBiddingServerId.
        assertEquals("{\"appId\":\"app1\",\"placementId\":\"inter3\",\"platId\":\"7\",\"adzTag\":\"790\",\"instl\":1,"
                + "\"token\":\"app1:inter3\",\"zKey\":\"inter\",\"adzType\":2,\"videoType\":0}", bidRequest(ad));
        assertEquals("7", ad.getBiddingServerId());
        ad.onBidResult(bid("markup3", null, null));
        assertTrue(ad.handle());
        // The S2S interstitial is loaded as soon as handle returns, without the looper running.
        assertTrue(ad.isLoaded());
        Map<String, String> tokens = ReflectionHelpers.getField(VungleSdkManager.getInstance(), "tokens");
        // A token is kept under the placement id until the ad is shown.
        assertTrue(tokens.containsKey("inter3"));
        ad.startShowAd();
        idle();
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "close"), listener.events);
        // The show removed the placement's token.
        assertFalse(tokens.containsKey("inter3"));
        // S2S interstitials are played muted, as the "Vungle" log shows.
        assertTrue(ShadowLog.getLogsForTag("Vungle").stream().anyMatch(l -> l.msg.equals("playAd inter3 muted:true")));
    }

    @Test
    public void s2sHotSplashBidsNoTokenNoMarkup() {
        VungleS2SHotSplashAdapter noToken = s2sSplash("app1,,x");
        // The ids "app1,,x" have an empty placement id, so no request is built and it serializes
        // as "null".
        assertEquals("null", bidRequest(noToken));

        VungleS2SHotSplashAdapter ad = s2sSplash("app1,splash3");
        assertTrue(bidRequest(ad).contains("\"placementId\":\"splash3\",\"platId\":\"7\",\"adzTag\":\"790\",\"instl\":1,"));
        ad.onBidResult(bid("markup4", null, null));
        assertTrue(ad.handle());
        ad.startShowAd();
        idle();
        VungleS2SHotSplashAdapter noMarkup = s2sSplash("app1,splash4");
        noMarkup.preLoadBid();
        // A bid with a null payload still reports its price, but handle then fails with "no ad".
        noMarkup.onBidResult(bid(null, null, null));
        assertTrue(noMarkup.handle());
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "close", "bidPrice:1.5", "fail:no ad"), listener.events);
    }

    @Test
    public void s2sBannerShowsInRootViewUntilFinish() {
        VungleS2SBannerAdapter ad = banner("app1,banner1");
        assertTrue(bidRequest(ad).contains("\"instl\":0,"));
        ad.onBidResult(bid("markup5", null, null));
        assertTrue(ad.handle());
        idle();
        View view = root.getChildAt(0);
        assertTrue(view instanceof VungleBanner);
        view.performClick();
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "click"), listener.events);

        ad.finish();
        // finish removes the banner from root.
        assertEquals(0, root.getChildCount());
        // A click after finish adds no event.
        view.performClick();
        VungleS2SBannerAdapter noMarkup = banner("app1,banner2");
        noMarkup.preLoadBid();
        noMarkup.onBidResult(bid(null, null, null));
        assertTrue(noMarkup.handle());
        // With no markup the banner fails with " onAdFail ", spaces included.
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "click", "bidPrice:1.5", "fail: onAdFail "), listener.events);
    }

    @Test
    public void requestTimerRunsOut() {
        boolean[] timedOut = {false};
        // This root is never set as content, so the banner is not viewed and the timer is left to
        // run.
        root = new RelativeLayout(activity); // off screen: the banner is never viewed
        // requestTimeOut is overridden only to record the call; the "fail:time out" event is still
        // reported.
        VungleS2SBannerAdapter ad = new VungleS2SBannerAdapter(root, activity, zone(new AdConfig2(), "banner", 1), plat(790, "app1,banner3", false), listener) {
            @Override
            public void requestTimeOut() {
                timedOut[0] = true;
            }
        };
        bidRequest(ad);
        ad.onBidResult(bid("markup6", null, null));
        // The 100 ms limit is set before handle; advancing fake time by 150 ms passes it.
        ad.setReqOutTime(100);
        assertTrue(ad.handle());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(ad.isTimeOut);
        assertTrue(timedOut[0]);
        assertEquals(List.of("bidPrice:1.5", "fail:time out"), listener.events);
    }

    @Test
    public void refusedRequestHearsNothingAfterRequestTime() {
        // An empty placement id makes handle return false.
        VungleInterstitialAdapter ad = interstitial("app1,");
        assertFalse(ad.handle());
        // Even past the default request time-out plus a second, a refused request never times out
        // and reports nothing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdsAdapter.DEFAULT_REQUEST_OUT_TIME + 1000));
        assertFalse(ad.isTimeOut);
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void winAndLossUrlsAreRequested() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            VungleS2SInterstitialAdapter won = s2sInterstitial("app1,inter6");
            won.onBidResult(bid("markup7", url + "/win", url + "/loss"));
            // A won auction requests the win URL, and the test waits for it before going on.
            won.receiveBidResult(true, 1.5, "", null);
            waitFor(() -> paths.contains("/win"));
            VungleS2SHotSplashAdapter lost = s2sSplash("app1,splash6");
            lost.onBidResult(bid("markup8", url + "/win", url + "/loss"));
            // A lost auction requests the loss URL; the path list shows each URL requested once
            // and in order.
            lost.receiveBidResult(false, 2.0, "other", null);
            waitFor(() -> paths.contains("/loss"));
            assertEquals(List.of("/win", "/loss"), paths);
        } finally {
            server.stop(0);
        }
    }
}

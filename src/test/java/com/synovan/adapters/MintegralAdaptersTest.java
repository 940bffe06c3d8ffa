/*
 * Checks the Mintegral adapters that load from a server bid: interstitial video, S2S interstitial,
 * S2S banner and S2S native banner. The bid helper acts as the mediation layer. The first
 * preLoadBid starts the SDK and returns null, the second returns the request, and onBidResult
 * feeds in a bid answer before handle loads the payload. Other tests cover the bid request fields,
 * win and loss URLs, too few ids, an empty payload, a success before the bid is ready, and a
 * request time-out. SDK listeners are taken by reflection where a test must play an SDK event
 * itself.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.utils.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bidding.BidResult;
import config.AdConfig2;
import config.AdPlatConfig;
import config.InterstitialAdConfig;
import config.InterstitialConfig;
import nativead.NativeBannerAd;
import testutil.Ads;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {
    /**
     * Three comma-separated ids; the tests show that two ids are not enough to bid or request.
     */
    private static final String IDS = "app1,key1,unit1";
    /**
     * A JSON member, not a whole object; the bid helper wraps it in braces.
     */
    private static final String PAYLOAD = "\"payLoad\":\"p1\"";
    private final RecordingListener rec = new RecordingListener();
    private final Gson gson = new Gson();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // Resets the SDK manager so the first preLoadBid of each test starts the SDK again.
        ReflectionHelpers.setStaticField(MintegralSdkManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** The mediation layer's bid: the first preLoadBid starts the SDK and gives none; then the bid server answers. */
    private JsonObject bid(BaseAdsAdapter adapter, String answer) {
        // The SDK has not started, so there is no request yet; running the looper completes
        // start-up.
        assertNull(adapter.preLoadBid());
        Ads.idle();
        // The request object is turned into a JSON tree so tests can read single fields such as
        // platId or instl.
        JsonObject request = gson.toJsonTree(adapter.preLoadBid()).getAsJsonObject();
        // With PAYLOAD this parses {"payLoad":"p1","price":1.5}, which the adapter reports as
        // "bidPrice:1.5".
        adapter.onBidResult(gson.fromJson("{" + answer + ",\"price\":1.5}", BidResult.class));
        return request;
    }

    private MintegralInterstitialVideoAdapter video(String ids) {
        return new MintegralInterstitialVideoAdapter(activity, Ads.zone(new InterstitialConfig(), "video", 3), Ads.plat(240, ids, false), rec);
    }

    private MintegralS2SInterstitialAdapter interstitial(String ids) {
        return new MintegralS2SInterstitialAdapter(activity, Ads.zone(new InterstitialAdConfig(), "inter", 2), Ads.plat(789, ids, false), rec);
    }

    private MintegralS2SBannerAdapter banner(String ids) {
        return new MintegralS2SBannerAdapter(root, activity, Ads.zone(new AdConfig2(), "banner", 1), Ads.plat(789, ids, false), rec);
    }

    private MintegralS2SNativeBannerAdapter nativeBanner(String ids) {
        return new MintegralS2SNativeBannerAdapter(root, activity, Ads.zone(new AdConfig2(), "native", 1), Ads.plat(136, ids, false), rec);
    }

    @Test
    public void interstitialVideoBidsLoadsShowsAndReportsTheLoss() throws Exception {
        // A local HTTP server on a free port records each requested path and answers 204 with no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> hits = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        MintegralInterstitialVideoAdapter adapter = video(IDS);
        // The win and loss URLs point at the local server, so the test can see which one the
        // adapter requests.
        JsonObject request = bid(adapter, PAYLOAD + ",\"nurl\":\"" + url + "/win\",\"lurl\":\"" + url + "/loss\"");
        // Request fields: platId "15", instl 1 for a full-screen ad, and a token built from
        // "mbridge" and the first two ids.
        assertEquals("15", request.get("platId").getAsString());
        assertEquals(1, request.get("instl").getAsInt());
        assertEquals("MAL_16.5.91", request.get("sdkVer").getAsString());
        assertEquals("mbridge:app1:key1", request.get("token").getAsString());
        assertTrue(adapter.handle());
        Ads.idle();
        adapter.startShowAd();
        Ads.idle();
        // The load success carries revenue 0.0; the show then produces the rewarded sequence
        // ending in closeVideo.
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "videoStarted", "videoCompleted", "rewarded", "closeVideo"), rec.events);

        // A later show that fails, then closes (the stand-in never fails a show: the test plays the SDK): no reward.
        NewInterstitialListener sdk = ReflectionHelpers.getField(adapter, "interstitialListener");
        sdk.onShowFail(null, "expired");
        sdk.onAdClose(null, null);
        // The first six events were recorded before, so the failed show and its close are events 6
        // and 7, with no reward between them.
        assertEquals(List.of("showError:expired", "closeVideo"), rec.events.subList(6, 8));

        // A lost auction requests only the loss URL.
        adapter.receiveBidResult(false, 1.2, "other", null);
        // The request runs off the main thread, so the test polls until the server has seen it.
        Ads.waitFor(() -> hits.contains("/loss"));
        assertEquals(List.of("/loss"), hits);
        server.stop(0);
        adapter.finish();
        // The same adapter serves the next request.
        rec.events.clear();
        // After finish, handle on the same adapter loads again and reports a fresh success.
        assertTrue(adapter.handle());
        Ads.idle();
        assertEquals(List.of("success:0.0"), rec.events);
        adapter.finish();
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        MintegralS2SInterstitialAdapter adapter = interstitial(IDS);
        // The S2S interstitial also bids with instl 1.
        assertEquals(1, bid(adapter, PAYLOAD).get("instl").getAsInt());
        assertTrue(adapter.handle());
        Ads.idle();
        adapter.startShowAd();
        Ads.idle();
        // A full-screen ad returns no view to click, and the stand-in never fails a show: the test plays the SDK.
        NewInterstitialListener sdk = ReflectionHelpers.getField(adapter, "videoListener");
        sdk.onAdClicked(null);
        sdk.onShowFail(null, "expired");
        // "show" and "close" come from startShowAd; the click, the show error and the second close
        // come from the SDK calls made by hand.
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "close", "click", "showError:expired", "close"), rec.events);
        adapter.finish();
    }

    @Test
    public void bannerLoadsIntoRootShowsClicksAndCloses() {
        MintegralS2SBannerAdapter adapter = banner(IDS);
        // A banner bids with instl 0.
        assertEquals(0, bid(adapter, PAYLOAD).get("instl").getAsInt());
        assertTrue(adapter.handle());
        Ads.idle();
        View banner = root.getChildAt(0);
        // Robolectric's screen is portrait: full width, 56dp high.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        // The banner is sized in pixels from 56 dp using the activity's density.
        assertEquals(DensityUtil.dip2px(activity, 56), banner.getLayoutParams().height);
        banner.performClick();
        adapter.finish();
        // finish is called after the click, and both the show and the click were already recorded.
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "click"), rec.events);
        // Only the user closes a banner; the stand-in has no close button, so the test plays the SDK.
        BannerAdListener sdk = ReflectionHelpers.getField(banner, "listener");
        // A close from the SDK is still reported after finish.
        sdk.onCloseBanner(null);
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "click", "close"), rec.events);
    }

    @Test
    public void nativeBannerRendersTheCampaignIntoRoot() {
        MintegralS2SNativeBannerAdapter adapter = nativeBanner(IDS);
        assertEquals(0, bid(adapter, PAYLOAD).get("instl").getAsInt());
        assertTrue(adapter.handle());
        // Rendering the native banner completes asynchronously, so the test waits for a child to
        // appear in root.
        Ads.waitFor(() -> root.getChildCount() > 0);
        assertTrue(root.getChildAt(0) instanceof NativeBannerAd);
        root.getChildAt(0).performClick();
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "click"), rec.events);
        adapter.finish();
    }

    @Test
    public void nativeCampaignWithoutNameOrImageFails() {
        // The listener comes from a fresh adapter with no bid, so only the campaigns fed below
        // produce events.
        NativeListener.NativeAdListener sdk = ReflectionHelpers.getField(nativeBanner(IDS), "mNativeAdListener");
        sdk.onAdLoaded(List.of(new Campaign("", "desc", "cta", "http://x/y.png")), 0);
        sdk.onAdLoaded(List.of(new Campaign("app", "desc", "cta", null)), 0);
        // An empty name fails with one message and a null image URL with "url is null"; each
        // campaign gives exactly one failure.
        assertEquals(List.of("fail:素材加载错误", "fail:url is null"), rec.events);
    }

    @Test
    public void fewerThanThreeIdsGiveNoBidAndNoBannerRequest() {
        // Only two ids, which is fewer than the three these adapters need.
        String ids = "app1,key1";
        assertNull(video(ids).preLoadBid());
        assertNull(interstitial(ids).preLoadBid());
        MintegralS2SBannerAdapter banner = banner(ids);
        MintegralS2SNativeBannerAdapter nativeBanner = nativeBanner(ids);
        assertNull(banner.preLoadBid());
        assertNull(nativeBanner.preLoadBid());
        assertFalse(banner.handle());
        assertFalse(nativeBanner.handle());
        // None of the refused calls started the SDK.
        assertFalse(MintegralSdkManager.getInstance().isInit());
    }

    @Test
    public void noPayloadMeansNoLoad() {
        MintegralInterstitialVideoAdapter adapter = video(IDS);
        // An empty payLoad with a valid price: the price is still reported, but there is nothing
        // to load.
        bid(adapter, "\"payLoad\":\"\"");
        assertTrue(adapter.handle());
        Ads.idle();
        assertFalse(adapter.isLoaded());
        // handle returned true, yet no success or failure follows the bid price.
        assertEquals(List.of("bidPrice:1.5"), rec.events);
        adapter.finish();
    }

    @Test
    public void successWithoutReadyBidIsAFailure() {
        MintegralS2SInterstitialAdapter adapter = interstitial(IDS);
        bid(adapter, PAYLOAD);
        assertTrue(adapter.handle());
        // The SDK's success comes before its bid is ready.
        NewInterstitialListener sdk = ReflectionHelpers.getField(adapter, "videoListener");
        // A resource-load success that arrives before the bid is ready is reported as a failure.
        sdk.onResourceLoadSuccess(null);
        assertEquals(List.of("bidPrice:1.5", "fail:虽然返回成功，实际失败"), rec.events);
        adapter.finish();
        Ads.idle();
        // finish and a looper run add no further event after that failure.
        assertEquals(2, rec.events.size());
    }

    @Test
    public void nativeLoadAfterTheTimeOutReportsNothing() {
        MintegralS2SNativeBannerAdapter adapter = nativeBanner(IDS);
        bid(adapter, PAYLOAD);
        // A zero request time-out makes the timer fire on the first looper run, before the native
        // load can be reported.
        adapter.setReqOutTime(0);
        assertTrue(adapter.handle());
        Ads.idle();
        assertEquals(List.of("bidPrice:1.5", "fail:time out"), rec.events);
        assertNull(ReflectionHelpers.getField(adapter, "mNativeBannerView")); // no render started
        // Nothing was added to root after the time-out.
        assertEquals(0, root.getChildCount());
        adapter.finish();
    }
}

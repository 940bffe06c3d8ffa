/*
 * Exercises the Facebook bidding interstitial, the Amazon C2S interstitial and the Algorix
 * server-side video adapter, together with the Facebook and Amazon init managers, under
 * Robolectric. Each test clears both init-manager singletons and records listener callbacks in a
 * list. idle() and waitFor() let main-looper work and background token fetches finish. Bid answers
 * are built from JSON with Gson, so only a price and one payload field need setting, and online
 * config values are written straight into the app's shared preferences. Bid requests are checked
 * by turning them back into JSON trees.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.waitFor;
import static testutil.Ads.zone;

import android.app.Activity;
import android.content.Context;


import com.common.common.OnlineConfigHelper;
import com.common.common.UserApp;
import com.facebook.ads.AdSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import bidding.BidRequest;
import bidding.BidResult;
import config.InterstitialAdConfig;
import config.InterstitialConfig;
import testutil.Ads;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class FacebookAmazonAlgorixAdaptersTest {
    /**
     * A VAST 3.0 answer with a single mp4 media file, used as the adm of a bid that should fill.
     */
    private static final String VAST = "<VAST version=\\\"3.0\\\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
            + "<MediaFile type=\\\"video/mp4\\\"><![CDATA[http://cdn.test/v.mp4]]></MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    private Activity act;
    private final RecordingListener rec = new RecordingListener();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(FacebookInitManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AmazonInitManager.class, "instance", null);
    }

    /**
     * Builds a BidResult through JSON, so only price and one named field are set and every other
     * field keeps Gson's default.
     */
    private static BidResult bid(double price, String field, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("price", price);
        json.addProperty(field, value);
        return new Gson().fromJson(json.toString(), BidResult.class);
    }

    private static JsonObject json(BidRequest request) {
        return new Gson().toJsonTree(request).getAsJsonObject();
    }

    /**
     * Writes into the preferences file named by OnlineConfigHelper so the adapters read the value
     * as online config; commit rather than apply finishes the write before the next read.
     */
    private static void onlineConfig(String key, String value) {
        UserApp.curApp().getSharedPreferences(OnlineConfigHelper.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * The token value expected back from getFaceBookToken here.
     */
    private String token() {
        return "fbtoken_" + act.getPackageName();
    }

    @Test
    public void facebookSdkStartsAndSetsPrivacy() {
        FacebookInitManager m = FacebookInitManager.getInstance();
        m.setMediationService("TEST_MEDIATION");
        m.setidList(List.of("123_456"));
        List<String> told = new ArrayList<>();
        // initSDK is called twice before the SDK answers; neither listener hears anything until
        // idle, and then both are told of success.
        for (int i = 0; i < 2; i++) {
            m.initSDK(act, "", new BaseSdkInitManager.SdkInitListener() {
                public void onInitSucceed(Object data) { told.add("ok"); }
                public void onInitFail(Object data) { told.add("fail"); }
            });
        }
        assertTrue(told.isEmpty());
        idle();
        assertEquals(List.of("ok", "ok"), told);
        assertTrue(m.isInit());
        assertEquals("TEST_MEDIATION", AdSettings.getMediationService());

        // The age-restricted setting makes updatePrivacyStates turn mixed audience on;
        // setChildDirected(false) turns it off again.
        Ads.setAppSetting("AgeRestrictedUser", 1);
        m.updatePrivacyStates();
        assertTrue(AdSettings.isMixedAudience());
        m.setChildDirected(false);
        assertFalse(AdSettings.isMixedAudience());
    }

    @Test
    public void facebookTokenFetchedAgainAfterEmpty() {
        FacebookInitManager m = FacebookInitManager.getInstance();
        // A null context gives no token. The test waits for the fetch flag to clear, then for a
        // later call to fetch and return the expected token.
        m.getFaceBookToken(null);
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(m, "isGetToken"));
        waitFor(() -> token().equals(m.getFaceBookToken(act)));
    }

    @Test
    public void facebookBidInterstitial() {
        FacebookBidInterstitialAdapter a = new FacebookBidInterstitialAdapter(act,
                zone(new InterstitialAdConfig(), "inter", 2), plat(737, "123_456,x", false), rec);
        // No bid request exists before the Facebook SDK has started. Afterwards the request
        // carries bidName facebook_737, instl 1, the token and app id 123, the part of 123_456
        // before the underscore.
        assertNull(a.preLoadBid());
        idle();
        assertTrue(FacebookInitManager.getInstance().isInit());
        BidRequest[] req = new BidRequest[1];
        waitFor(() -> (req[0] = a.preLoadBid()) != null);
        JsonObject r = json(req[0]);
        assertEquals("facebook_737", r.get("bidName").getAsString());
        assertEquals("123", r.get("appId").getAsString());
        assertEquals(1, r.get("instl").getAsInt());
        assertEquals(token(), r.get("token").getAsString());

        a.handle(); // no bid yet: an empty payload fills nothing
        idle();
        // A bid of 2.5 with a payload reports bidPrice 2.5, and the load that follows reports
        // success with price 0.0.
        a.onBidResult(bid(2.5, "payLoad", "payload-1"));
        a.handle();
        idle();
        assertTrue(a.isLoaded());
        a.startShowAd();
        idle();
        a.finish();
        assertEquals(List.of("fail:No fill: empty bid", "bidPrice:2.5", "success:0.0", "show", "close"), rec.events);
    }

    @Test
    public void amazonC2SInterstitial() {
        // With this price table in online config, the Amazon bid below is expected at 1.5.
        onlineConfig(AmazonInitManager.PRICE_TABLE_KEY, "{\"pp_1500\": 1500, \"pp_800\": 800}");
        AmazonInterstitialAdapter a = new AmazonInterstitialAdapter(act,
                zone(new InterstitialAdConfig(), "inter", 2), plat(872, "app1,slot1", true), rec);
        // For Amazon, preLoadBid returns a request and the SDK counts as started right away,
        // before any idle.
        assertNotNull(a.preLoadBid());
        assertTrue(AmazonInitManager.getInstance().isInit());
        idle();
        a.handle();
        idle();
        assertTrue(a.isLoaded());
        a.startShowAd();
        idle();
        a.finish();
        assertEquals(List.of("bidPrice:1.5", "success:0.0", "show", "close"), rec.events);
    }

    @Test
    public void amazonFailedBidIsPriceZero() {
        AmazonInterstitialAdapter a = new AmazonInterstitialAdapter(act,
                zone(new InterstitialAdConfig(), "inter", 2), plat(872, "app1,,x", true), rec);
        assertNotNull(a.preLoadBid());
        idle();
        assertEquals(List.of("bidPrice:0.0"), rec.events);
    }

    private AlgorixS2SVideoAdapter algorix() {
        return new AlgorixS2SVideoAdapter(act, zone(new InterstitialConfig(), "video", 4), plat(225, "app1,pl1", false), rec);
    }

    @Test
    public void algorixS2SVideo() {
        AlgorixS2SVideoAdapter a = algorix();
        JsonObject r = json(a.preLoadBid());
        // The request and the bidding server id both give 39, not the plat id 225.
        assertEquals("39", r.get("platId").getAsString());
        assertEquals(1, r.get("videoType").getAsInt());
        assertEquals("39", a.getBiddingServerId());

        a.onBidResult(bid(1.2, "adm", VAST));
        a.handle();
        idle();
        a.startShowAd();
        idle();
        a.finish();
        assertEquals(List.of("bidPrice:1.2", "success:0.0", "videoStarted", "videoCompleted", "rewarded", "closeVideo"), rec.events);
    }

    @Test
    public void algorixFailsAfterRetries() {
        AlgorixS2SVideoAdapter a = algorix();
        a.preLoadBid();
        // A VAST whose Ad has no creative yields no media; the adapter ends with a failure whose
        // message is empty.
        a.onBidResult(bid(1.2, "adm", "<VAST version=\\\"3.0\\\"><Ad/></VAST>"));
        a.handle();
        idle();
        assertEquals(List.of("bidPrice:1.2", "fail:"), rec.events);
    }

    @Test
    public void algorixRequestTimeFromOnlineConfig() {
        // Each case pairs a stored value with the expected timeout in ms: 5 seconds is raised to
        // 10000, while an unset or non-numeric value gives 30000. The cases share one preferences
        // file in order, so each write replaces the last and the unset case must run first.
        String[][] cases = {{null, "30000"}, {"5", "10000"}, {"abc", "30000"}, {"45", "45000"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                onlineConfig("algorix_request_time", c[0]);
            }
            AlgorixS2SVideoAdapter a = algorix();
            a.onBidResult(bid(1, "adm", VAST));
            // The stored string is the assertion message, so a failing case names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), (int) ReflectionHelpers.getField(a, "reqOutTime"));
        }
    }

    @Test
    public void fewerThanTwoIdsGiveNoBid() {
        assertNull(new FacebookBidInterstitialAdapter(act, zone(new InterstitialAdConfig(), "inter", 2),
                plat(737, "123_456", false), rec).preLoadBid());
        assertNull(new AmazonInterstitialAdapter(act, zone(new InterstitialAdConfig(), "inter", 2),
                plat(872, "app1", true), rec).preLoadBid());
        assertNull(new AlgorixS2SVideoAdapter(act, zone(new InterstitialConfig(), "video", 4),
                plat(225, "app1", false), rec).preLoadBid());
        // With too few ids, none of these calls starts the Facebook SDK.
        assertFalse(FacebookInitManager.getInstance().isInit());
    }
}

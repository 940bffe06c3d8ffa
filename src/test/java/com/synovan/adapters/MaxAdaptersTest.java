/*
 * Checks the AppLovin MAX C2S interstitial adapter. Loads are reported as bids, shows are reported
 * through the rewarded-video events, and the ad's network name sets the platform id. Load results
 * reach the listener only after the main looper has advanced 200 ms, so the tests step fake time
 * explicitly. SDK callbacks are driven through the listener taken by reflection from the adapter's
 * interstitialAd field.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.zone;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import config.InterstitialConfig;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest {
    private final RecordingListener listener = new RecordingListener();
    private MaxC2SInterstitialAdapter adapter;

    @Before
    public void setUp() {
        // Resets the init manager so every test starts the SDK afresh.
        ReflectionHelpers.setStaticField(ApplovinInitManager.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new MaxC2SInterstitialAdapter(activity, zone(new InterstitialConfig(), "video", 2),
                plat(100, "unit1", true), listener);
    }

    /**
     * Advances the main looper's fake clock by 200 ms and runs the tasks that fall due, which is
     * when the load result is delivered.
     */
    private static void after200ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void c2sInterstitialLoadsAsBidAndShowsAsRewardedVideo() {
        assertTrue(adapter.handle());
        idle();
        // Running only the tasks already due delivers nothing; the load result is still pending.
        assertEquals(List.of(), listener.events);
        after200ms();
        assertEquals(List.of("success:0.8"), listener.events);
        // The loaded ad's network maps platId to 242.
        assertEquals(242, adapter.adPlatConfig.platId);
        assertTrue(adapter.isLoaded());

        adapter.startShowAd();
        idle();
        // An interstitial show is reported with the full rewarded sequence: started, completed,
        // rewarded, then closeVideo.
        assertEquals(List.of("success:0.8", "videoStarted", "videoCompleted", "rewarded", "closeVideo"), listener.events);
        // A show that fails still ends with a close.
        listener.events.clear();
        MaxAdListener sdkListener = ReflectionHelpers.getField(ReflectionHelpers.getField(adapter, "interstitialAd"), "listener");
        sdkListener.onAdDisplayFailed(ad("AppLovin"), () -> "display failed");
        assertEquals(List.of("showError:display failed", "closeVideo"), listener.events);
        adapter.finish();
        // After finish the adapter no longer reports a loaded ad.
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void networkNameMapsToPlatId() {
        adapter.handle();
        // Runs the start-up callback only, so the ad below comes before the stand-in's.
        shadowOf(Looper.getMainLooper()).runOneTask();
        MaxAdListener sdkListener = ReflectionHelpers.getField(ReflectionHelpers.getField(adapter, "interstitialAd"), "listener");
        // The first ad may come with no network name; its success is still told.
        sdkListener.onAdLoaded(ad(null));
        after200ms();
        // The hand-fed ad with revenue 1 is reported first as 1.0, then the delayed load as 0.8; a
        // null network name still yields a success.
        assertEquals(List.of("success:1.0", "success:0.8"), listener.events);
        assertEquals(242, adapter.adPlatConfig.platId);
        // "APPLOVIN_EXCHANGE" maps to platform 248.
        sdkListener.onAdLoaded(ad("APPLOVIN_EXCHANGE"));
        after200ms();
        assertEquals(248, adapter.adPlatConfig.platId);
        sdkListener.onAdLoaded(ad("SomeNetwork"));
        after200ms();
        // An unknown network name leaves platId at its previous value, 248 here.
        assertEquals(248, adapter.adPlatConfig.platId);
    }

    /**
     * Builds a minimal MaxAd with a fixed placement and revenue 1, so a success from it reads
     * "success:1.0".
     */
    private static MaxAd ad(String networkName) {
        return new MaxAd() {
            public String getNetworkName() {
                return networkName;
            }

            public String getNetworkPlacement() {
                return "placement";
            }

            public double getRevenue() {
                return 1;
            }
        };
    }
}

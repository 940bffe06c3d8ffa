/*
 * Checks the Unity interstitial video and rewarded video adapters. Both load on handle, give up
 * their loaded ad as soon as a show begins, and report the rewarded sequence when the show
 * completes. The shared helper runs handle, the looper, the show and finish in order. One test
 * plays the SDK's show listener by hand to cover a skipped video, and another checks how the show
 * time-out depends on a saved preference.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.zone;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import config.InterstitialConfig;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class UnityAdaptersTest {
    /**
     * A completed show reports started, completed and rewarded before closeVideo; the load success
     * carries revenue 0.0.
     */
    private static final List<String> REWARDED_SHOW = List.of("success:0.0", "videoStarted", "videoCompleted", "rewarded", "closeVideo");
    private final RecordingListener listener = new RecordingListener();
    private Activity activity;

    @Before
    public void setUp() {
        // Resets the init manager so each test starts the SDK again.
        ReflectionHelpers.setStaticField(UnityInitManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private InterstitialConfig zoneConfig() {
        return zone(new InterstitialConfig(), "video", 2);
    }

    private void loadAndShow(BaseAdAdapter adapter) {
        assertTrue(adapter.handle());
        idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        // isLoaded is already false right after startShowAd, before the looper runs the show.
        assertFalse(adapter.isLoaded());
        idle();
        adapter.finish();
    }

    @Test
    public void interstitialVideoLoadsAndShowsWithReward() {
        UnityInterstitialVideoAdapter adapter = new UnityInterstitialVideoAdapter(activity, zoneConfig(), plat(244, "game1,place1", false), listener);
        loadAndShow(adapter);
        assertEquals(REWARDED_SHOW, listener.events);
        // The show time-out is 60000 ms until the UNITY_IS_SHOW_FLAG preference is true, then it
        // falls back to the default.
        assertEquals(60000, adapter.getShowOutTime());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("UNITY_IS_SHOW_FLAG", true).apply();
        assertEquals(BaseAdsAdapter.DEFAULT_SHOW_OUT_TIME, adapter.getShowOutTime());
    }

    @Test
    public void rewardedVideoLoadsAndShowsWithReward() {
        loadAndShow(new UnityRewardedVideoAdapter(activity, zoneConfig(), plat(642, "game1,place1", false), listener));
        assertEquals(REWARDED_SHOW, listener.events);
    }

    @Test
    public void rewardedVideoSkippedGivesNoReward() {
        UnityRewardedVideoAdapter adapter = new UnityRewardedVideoAdapter(activity, zoneConfig(), plat(642, "game1,place1", false), listener);
        adapter.handle();
        idle();
        // The show listener is taken by reflection so a skipped completion can be delivered by
        // hand.
        IUnityAdsShowListener sdkListener = ReflectionHelpers.getField(adapter, "mUnityShowListener");
        sdkListener.onUnityAdsShowStart("place1");
        sdkListener.onUnityAdsShowComplete("place1", UnityAds.UnityAdsShowCompletionState.SKIPPED);
        // A skipped video reports videoStarted and closeVideo, without videoCompleted or rewarded.
        assertEquals(List.of("success:0.0", "videoStarted", "closeVideo"), listener.events);
    }
}

/*
 * Checks the IronSource C2S banner adapter, which maps the instance the SDK loads back to a
 * configured vir id. Each test resets the init manager's singleton and builds a fresh activity and
 * root. The helper builds a zone whose platform config lists one VirIds entry. The tests then
 * follow handle, load, show and finish, or feed SDK callbacks directly to cover the case where no
 * vir id matches and the case of zero revenue.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.zone;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import config.AdConfig2;
import config.AdPlatConfig;
import gson.config.bean.local.VirIds;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdaptersTest {
    private Activity activity;
    private FrameLayout root;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        // Without this reset, the banner instance and start-up state kept by the init manager
        // would carry over from the previous test.
        ReflectionHelpers.setStaticField(IronSourceInitManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** A C2S slot whose one configured vir id is virId; the SDK loads instance "inst1". */
    private IronSourceC2SBannerAdapter adapter(String virId) {
        // Builds one VirIds entry with platform id 301 and adzPlat 2; a loaded instance whose name
        // equals virId is mapped to this entry.
        VirIds virIds = new VirIds();
        virIds.platformId = 301;
        virIds.adzPlat = 2;
        virIds.virId = virId;
        AdPlatConfig platConfig = plat(235, "appKey,inst1", true);
        // The vir id list hangs off the platform config, and the platform config is also added to
        // the zone, so both paths see the same entry.
        platConfig.admobPlatVirIds = List.of(virIds);
        AdConfig2 zone = zone(new AdConfig2(), "banner", 1);
        zone.adPlatConfigs.add(platConfig);
        return new IronSourceC2SBannerAdapter(root, activity, zone, platConfig, listener);
    }

    @Test
    public void c2sBannerMapsTheLoadedInstanceAndShows() {
        IronSourceC2SBannerAdapter adapter = adapter("inst1");
        assertFalse(adapter.handle());
        idle();
        assertTrue(adapter.handle());
        // The bid-price report is logged under the "SynovanAds" tag with the matched entry's
        // platform id, adzPlat and vir id.
        assertTrue(ShadowLog.getLogsForTag("SynovanAds").stream()
                .anyMatch(log -> log.msg.startsWith("reportBidPriceRequest platformId:301 adzPlat:2 virId:inst1")));
        idle();
        assertEquals(List.of("success:1.5"), listener.events);
        // After a match, adPlatConfig takes the vir id's platform id 301 and the instance name as
        // its ids, while getParentId keeps the original 235.
        assertEquals(301, adapter.adPlatConfig.platId);
        assertEquals("inst1", adapter.adPlatConfig.adIdVals);
        assertEquals(235, adapter.getParentId());

        adapter.startShowBannerAd();
        assertEquals(List.of("success:1.5", "show"), listener.events);
        IronSourceBannerLayout banner = (IronSourceBannerLayout) root.getChildAt(0);

        // The next request, from any adapter, destroys the banner kept from before.
        assertTrue(adapter("inst1").handle());
        assertTrue(banner.isDestroyed());
        adapter.finish();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void unknownInstanceKeepsTheConfigAndZeroRevenueFails() {
        // The loaded instance is "inst1" but the only vir id is "otherInstance", so no mapping
        // happens.
        IronSourceC2SBannerAdapter adapter = adapter("otherInstance");
        adapter.handle();
        idle();
        adapter.handle();
        idle();
        assertEquals(List.of("success:1.5"), listener.events);
        // With no match, platId stays 235 and the parent id stays 0.
        assertEquals(235, adapter.adPlatConfig.platId);
        assertEquals(0, adapter.getParentId());

        // Takes the SDK listener from the shared banner instance so a load with revenue 0 can be
        // delivered by hand.
        LevelPlayBannerListener sdkListener = ReflectionHelpers.getField(
                IronSourceInitManager.getInstance().getBannerInstance(), "listener");
        sdkListener.onAdLoaded(new AdInfo("inst1", 0));
        // Zero revenue is reported as a failure with an empty message.
        assertEquals(List.of("success:1.5", "fail:"), listener.events);
    }
}

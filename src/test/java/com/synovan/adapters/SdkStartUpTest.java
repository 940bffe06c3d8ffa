/*
 * Checks how the SDK init managers start an ad SDK, queue listeners that call while start-up is
 * still running, and apply privacy states. MobileAds calls are read from the "MobileAds" log tag
 * in call order, and listener results are collected in told. Setup resets both singletons, the
 * MobileAds request configuration, the zone configs and the log, because each assertion reads
 * shared static state. Start-up is either completed by running the main looper or failed by hand
 * with OnInitFaile.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.UserApp;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import config.AdzConfig;
import manager.ConfigManager;
import testutil.Ads;

@RunWith(RobolectricTestRunner.class)
public class SdkStartUpTest {
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        // AdmobInitManager's instance field is assigned directly, while PlatformSdkManager's is
        // reset by reflection.
        AdmobInitManager.instance = null;
        ReflectionHelpers.setStaticField(PlatformSdkManager.class, "instance", null);
        // Sets MobileAds' static request configuration back to an empty builder result so tags
        // from another test do not leak in.
        ReflectionHelpers.setStaticField(MobileAds.class, "requestConfiguration", new RequestConfiguration.Builder().build());
        ConfigManager.getInstance().adzConfigs.clear();
        ShadowLog.clear();
    }

    /**
     * Records each result as name plus " succeed" or " fail", so the order in told shows which
     * listener was called when.
     */
    private BaseSdkInitManager.SdkInitListener listener(String name) {
        return new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                told.add(name + " succeed");
            }

            @Override
            public void onInitFail(Object data) {
                told.add(name + " fail");
            }
        };
    }

    /**
     * Each MobileAds call is logged under this tag, so the list gives the calls in the order they
     * were made.
     */
    private List<String> mobileAdsCalls() {
        return ShadowLog.getLogsForTag("MobileAds").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void admobStartsOnceAndSetsChildDirectedTag() {
        AdzConfig zone = new AdzConfig();
        // admobMediationAutoInit 0 in any zone makes start-up call
        // disableMediationAdapterInitialization before initialize.
        zone.admobMediationAutoInit = 0;
        ConfigManager.getInstance().adzConfigs.put("zone", zone);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setMaxAdContentRating("G").build());
        Ads.setAppSetting("AgeRestrictedUser", 1);
        AdmobPlatformAdapter adapter = new AdmobPlatformAdapter();

        // Before start-up, updating privacy states leaves the child-directed tag unspecified.
        adapter.updatePrivacyStates();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        adapter.initAdsSdk(UserApp.curApp(), "");
        AdmobInitManager.getInstance().initSDK(UserApp.curApp(), "", listener("waiting"));
        // The second initSDK, made while start-up is running, does not call initialize again; its
        // listener waits.
        assertEquals(List.of("disableMediationAdapterInitialization", "initialize"), mobileAdsCalls());
        assertTrue(told.isEmpty());
        Ads.idle();
        // Running the looper completes start-up and tells the waiting listener once.
        assertEquals(List.of("waiting succeed"), told);
        assertTrue(AdmobInitManager.getInstance().isInit());

        adapter.updatePrivacyStates();
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        // After start-up, AgeRestrictedUser 1 sets the child-directed tag to TRUE while keeping
        // the content rating "G" set earlier.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals("G", configuration.getMaxAdContentRating());

        // A later launch, a new process: the SDK is initialized again.
        AdmobInitManager.instance = null;
        ShadowLog.clear();
        AdmobInitManager.getInstance().initSDK(UserApp.curApp(), "", listener("relaunch"));
        assertEquals(List.of("disableMediationAdapterInitialization", "initialize"), mobileAdsCalls());
        Ads.idle();
        assertEquals(List.of("waiting succeed", "relaunch succeed"), told);
    }

    @Test
    public void mediationAdaptersStartWhenNoZoneTurnsThemOff() {
        // A default AdzConfig does not turn the mediation adapters off, so only initialize is
        // called.
        ConfigManager.getInstance().adzConfigs.put("zone", new AdzConfig());
        new AdmobPlatformAdapter().initAdsSdk(UserApp.curApp(), "");
        assertEquals(List.of("initialize"), mobileAdsCalls());
    }

    @Test
    public void waitingListenersAreToldOnceAndFailureIsRetried() {
        AdmobInitManager manager = AdmobInitManager.getInstance();
        manager.initSDK(UserApp.curApp(), "", listener("first"));
        manager.initSDK(UserApp.curApp(), "", listener("second"));
        // Two initSDK calls during start-up produce a single initialize.
        assertEquals(1, mobileAdsCalls().size());
        // The SDK reports a failure before its completion arrives.
        manager.OnInitFaile("error");
        assertEquals(List.of("first fail", "second fail"), told);
        assertFalse(manager.isInit());

        told.clear();
        manager.initSDK(UserApp.curApp(), "", listener("retry"));
        // After the failure, a new initSDK starts again and its listener hears success without the
        // looper running.
        assertEquals(List.of("retry succeed"), told);
        Ads.idle();
        // Running the looper adds no second result for the retry.
        assertEquals(List.of("retry succeed"), told);
        manager.initSDK(UserApp.curApp(), "", listener("late"));
        // Once started, a new listener is told success at once.
        assertEquals(List.of("retry succeed", "late succeed"), told);
    }

    @Test
    public void platform709StartsAtOnceAndTakesPrivacyStatesAfter() {
        GenericSdkPlatformAdapter adapter = new GenericSdkPlatformAdapter();
        adapter.updatePrivacyStates();
        // Before start-up, updating privacy states logs nothing.
        assertFalse(ShadowLog.getLogsForTag("SynovanAds").stream().anyMatch(log -> log.msg.contains("updatePrivacyStates")));

        adapter.initAdsSdk(UserApp.curApp(), "");
        // This manager is started by the time initAdsSdk returns, without running the looper.
        assertTrue(PlatformSdkManager.getInstance().isInit());
        Ads.setAppSetting("AgeRestrictedUser", 1);
        adapter.updatePrivacyStates();
        assertTrue(ShadowLog.getLogsForTag("SynovanAds").stream()
                .anyMatch(log -> log.msg.equals("PlatformSdkManager updatePrivacyStates isAgeRestrictedUser:true")));
    }
}

/*
 * Runs the GdprConsentManager singleton under Robolectric against the app's preferences and
 * manifest meta-data. It covers the state code built from the privacy and data-collection flags,
 * the one-time read of that code from preferences, whether the old GDPR consent status counts as
 * permitted, and when the launcher activity may show. setUp puts the cached fields back to their
 * unread values through reflection, so each test starts as if nothing had been read.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.common.UserApp;
import com.common.common.utils.PreferencesHelper;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.GDPRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testutil.Ads;

@RunWith(RobolectricTestRunner.class)
public class GdprConsentManagerTest {
    private Context context;
    private GdprConsentManager manager;

    @Before
    public void setUp() {
        context = UserApp.curApp();
        manager = GdprConsentManager.getInstance();
        // The singleton outlives a test: forget what an earlier test kept.
        ReflectionHelpers.setField(manager, "stateCode", -2);
        ReflectionHelpers.setField(manager, "privacyEnabled", null);
        ReflectionHelpers.setField(manager, "dataCollectionEnabled", null);
    }

    @Test
    public void stateCodeKeepsBothFlags() {
        manager.setPrivacyEnabled(context, true);
        manager.setDataCollectionEnabled(context, true);
        // The expected codes fit 2, plus 1 while privacy is off, plus 10 while data collection is
        // on: both on gives 12, privacy off gives 13, both off gives 3.
        assertEquals(12, manager.getStateCode(context));
        assertTrue(manager.isPrivacyEnabled(context));
        manager.setPrivacyEnabled(context, false);
        assertEquals(13, manager.getStateCode(context));
        manager.setDataCollectionEnabled(context, false);
        assertEquals(3, manager.getStateCode(context));
        manager.setPrivacyEnabled(context, true);
        assertEquals(2, manager.getStateCode(context));
        // The latest code is also written to preferences under this key.
        assertEquals(2, PreferencesHelper.getInstance().getInt(context, "DBT_GDPR_STATE_CODE_FLAG_KEY", 0));
    }

    @Test
    public void stateCodeIsReadOnceFromPreferences() {
        // With no code stored, the first read gives -1 and keeps it, so storing 13 afterwards
        // changes nothing until stateCode is put back to -2.
        assertEquals(-1, manager.getStateCode(context));
        PreferencesHelper.getInstance().putInt(context, "DBT_GDPR_STATE_CODE_FLAG_KEY", 13);
        assertEquals(-1, manager.getStateCode(context));

        ReflectionHelpers.setField(manager, "stateCode", -2);
        assertEquals(13, manager.getStateCode(context));
    }

    @Test
    public void oldGdprIsPermittedOnlyForPersonalized() {
        // Only the PERSONALIZED ordinal under CONSENT_STATUS_KEY counts as permitted; nothing
        // stored and NON_PERSONALIZED both give false.
        assertFalse(manager.isOldGdprPermitted());
        PreferencesHelper.getInstance().putInt(context, GDPRHelper.CONSENT_STATUS_KEY, ConsentStatus.NON_PERSONALIZED.ordinal());
        assertFalse(manager.isOldGdprPermitted());
        PreferencesHelper.getInstance().putInt(context, GDPRHelper.CONSENT_STATUS_KEY, ConsentStatus.PERSONALIZED.ordinal());
        assertTrue(manager.isOldGdprPermitted());
    }

    @Test
    public void launcherActNeedsLocationConsentAndFlag() {
        PreferencesHelper.getInstance().putBoolean(context, GDPRHelper.LAUNCHER_ACT_SHOW_KEY, true);
        assertFalse("no AppLocation", manager.canShowLauncherAct(context));

        Ads.setAppSetting("AppLocation", 1);
        assertTrue(manager.canShowLauncherAct(context));

        PreferencesHelper.getInstance().putBoolean(context, GDPRHelper.LAUNCHER_ACT_SHOW_KEY, false);
        assertFalse("launcher flag off", manager.canShowLauncherAct(context));

        PreferencesHelper.getInstance().putBoolean(context, GDPRHelper.LAUNCHER_ACT_SHOW_KEY, true);
        PreferencesHelper.getInstance().putInt(context, GDPRHelper.CONSENT_STATUS_KEY, ConsentStatus.PERSONALIZED.ordinal());
        assertFalse("old GDPR permitted", manager.canShowLauncherAct(context));

        Ads.setAppSetting("AppLocation", 2);
        PreferencesHelper.getInstance().putInt(context, GDPRHelper.CONSENT_STATUS_KEY, ConsentStatus.UNKNOWN.ordinal());
        assertFalse("AppLocation 2", manager.canShowLauncherAct(context));
    }
}

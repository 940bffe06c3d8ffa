package com.google.ads.consent;

import android.content.Context;

import com.common.common.utils.PreferencesHelper;

/**
 * Reads what the consent flow keeps in the app's preferences: the consent status, as the ordinal
 * of ConsentStatus, and whether the launcher activity may show.
 */
public class GDPRHelper {
    public static final String CONSENT_STATUS_KEY = "GDPR_CONSENT_STATUS_KEY";
    public static final String LAUNCHER_ACT_SHOW_KEY = "GDPR_CAN_LAUNCHER_ACT_SHOW_KEY";
    private static final GDPRHelper INSTANCE = new GDPRHelper();

    public static GDPRHelper getInstance() {
        return INSTANCE;
    }

    public int getGDPRConsentStatus(Context context) {
        return PreferencesHelper.getInstance().getInt(context, CONSENT_STATUS_KEY, ConsentStatus.UNKNOWN.ordinal());
    }

    public boolean getCanLauncherActShowFlag(Context context) {
        return PreferencesHelper.getInstance().getBoolean(context, LAUNCHER_ACT_SHOW_KEY, false);
    }
}

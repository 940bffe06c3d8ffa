/*
 * Process-wide singleton that keeps two consent flags, privacy and data collection, cached in
 * memory and persisted through PreferencesHelper, and derives a numeric state code from them. Each
 * setter updates the cache, writes the preference, then recomputes and stores the state code.
 * Getters load from preferences on first use, defaulting to false. It also reads the older GDPR
 * consent status from GDPRHelper to decide whether the launcher activity may be shown.
 */
package consent;

import android.content.Context;

import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PreferencesHelper;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.GDPRHelper;

public class GdprConsentManager {

    /**
     * -2 marks stateCode as not yet loaded, distinct from -1, the default returned when no code
     * was ever saved.
     */
    private final int unsetValue = -2;
    private int stateCode = unsetValue;
    private Boolean privacyEnabled;
    private Boolean dataCollectionEnabled;
    private final static GdprConsentManager INSTANCE = new GdprConsentManager();

    private GdprConsentManager(){
    }

    public static GdprConsentManager getInstance() {
        return INSTANCE;
    }

    public boolean isOldGdprPermitted(){
        int gdprStatus = GDPRHelper.getInstance().getGDPRConsentStatus(UserApp.curApp());
        // The status int is compared with enum ordinals; NON_PERSONALIZED or UNKNOWN deny, any
        // other value permits.
        if(gdprStatus == ConsentStatus.NON_PERSONALIZED.ordinal() || gdprStatus == ConsentStatus.UNKNOWN.ordinal()){
            LogUtils.log("GDPRProvider", " Old GDPR not Permitted, EEA and status is NON_PERSONALIZED or UNKNOWN");
            return false;
        } else {
            LogUtils.log("GDPRProvider", " Old GDPR Permitted,");
            return true;

        }
    }

    public void saveStateCode(Context context){
        int privacyFlag = isPrivacyEnabled(context) ? 2 : 3;
        int dataCollectionFlag = isDataCollectionEnabled(context) ? 1 : 0;
        // Tens digit is data collection and units digit is privacy: privacy on and collection on
        // gives 10 + 2 = 12, both off gives 0 + 3 = 3, so only 2, 3, 12 or 13 are stored.
        stateCode = (dataCollectionFlag * 10) + privacyFlag;
        PreferencesHelper.getInstance().putInt(context, "DBT_GDPR_STATE_CODE_FLAG_KEY", stateCode);
    }

    public boolean canShowLauncherAct(Context context){
        boolean checkAppLocation = AppConfig.getInt("AppLocation", 0) == 1;
        boolean canLauncherActShow = GDPRHelper.getInstance().getCanLauncherActShowFlag(context);
        // True only when AppLocation is 1, the old GDPR status does not permit, and the helper's
        // launcher flag is set.
        return checkAppLocation && !isOldGdprPermitted() && canLauncherActShow;
    }

    public void setPrivacyEnabled(Context context, boolean isPrivacyEnabled){
        // The cache is set before saveStateCode so the recomputed code reads the new value rather
        // than the stale one.
        privacyEnabled = isPrivacyEnabled;
        PreferencesHelper.getInstance().putBoolean(context, "DBT_GDPR_Privacy_FLAG_KEY", isPrivacyEnabled);
        saveStateCode(context);
    }

    public boolean isPrivacyEnabled(Context context){
        if(privacyEnabled == null){
            privacyEnabled = PreferencesHelper.getInstance().getBoolean(context, "DBT_GDPR_Privacy_FLAG_KEY", false);
        }
        return privacyEnabled;
    }

    public boolean isDataCollectionEnabled(Context context){
        if(dataCollectionEnabled == null){
            dataCollectionEnabled = PreferencesHelper.getInstance().getBoolean(context, "DBT_GDPR_CollectionData_FLAG_KEY", false);
        }
        return dataCollectionEnabled;
    }

    public void setDataCollectionEnabled(Context context, boolean isDataCollectionEnabled){
        dataCollectionEnabled = isDataCollectionEnabled;
        PreferencesHelper.getInstance().putBoolean(context, "DBT_GDPR_CollectionData_FLAG_KEY", isDataCollectionEnabled);
        saveStateCode(context);
    }


    public int getStateCode(Context context){
        if(stateCode == unsetValue){
            stateCode = PreferencesHelper.getInstance().getInt(context, "DBT_GDPR_STATE_CODE_FLAG_KEY", -1);
        }
        return stateCode;
    }
}

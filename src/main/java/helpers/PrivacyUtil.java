package helpers;

import com.common.common.AppConfig;

public class PrivacyUtil {

    /**
     * Whether the app treats its user as age restricted: the app's setting AgeRestrictedUser = 1.
     */
    public static boolean isAgeRestrictedUser() {
        return AppConfig.getInt("AgeRestrictedUser", 0) == 1;
    }
}

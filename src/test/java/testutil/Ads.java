package testutil;

import android.os.Bundle;
import android.os.Looper;

import com.common.common.UserApp;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import config.AdPlatConfig;
import config.AdzConfig;

/**
 * Builds configs as the mediation layer loads them, and runs the main looper.
 */
public class Ads {

    public static AdPlatConfig plat(int platId, String adIdVals, boolean c2sBidding) {
        AdPlatConfig config = new AdPlatConfig();
        config.platId = platId;
        config.adIdVals = adIdVals;
        config.c2sBidding = c2sBidding;
        return config;
    }

    public static <T extends AdzConfig> T zone(T zone, String adzCode, int adzType) {
        zone.adzCode = adzCode;
        zone.adzType = adzType;
        return zone;
    }

    /**
     * Sets one of the app's settings, the application's meta-data in its manifest.
     */
    public static void setAppSetting(String key, int value) {
        UserApp app = UserApp.curApp();
        android.content.pm.ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putInt(key, value);
    }

    /**
     * Runs what is due on the main looper.
     */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that comes back from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

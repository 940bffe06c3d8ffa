package testutil;

import android.os.Looper;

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

/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package logging;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SynovanAds";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}

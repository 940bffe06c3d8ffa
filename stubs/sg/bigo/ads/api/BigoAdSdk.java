package sg.bigo.ads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Bigo SDK's start-up, BigoAdSdk: initialize succeeds on the main looper after the
 * call returns, and keeps the application context for the ads' views.
 */
public class BigoAdSdk {
    static final String TAG = "BigoAds";
    static Context context;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context ctx, AdConfig config, final InitListener listener) {
        Log.d(TAG, "initialize " + config.appId);
        context = ctx.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(listener::onInitialized);
    }
}

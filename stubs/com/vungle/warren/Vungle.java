package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK's Vungle: start-up succeeds; a load fills one ad for its placement
 * (an empty id gets onError); markup from a bid can play; a play reports start, view, reward, end
 * and close; a bid token is made from the app id and the placement id. Answers come on the main
 * looper after the call returns.
 */
public class Vungle {
    private static final String TAG = "Vungle";
    static Context context;
    private static String appId;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(final String id, Context ctx, final InitCallback callback) {
        Log.d(TAG, "init " + id);
        context = ctx;
        post(() -> {
            appId = id;
            callback.onSuccess();
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException("empty placement id"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(markup);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        playAd(placementId, null, config, callback);
    }

    public static void playAd(final String placementId, String markup, AdConfig config, final PlayAdCallback callback) {
        Log.d(TAG, "playAd " + placementId + " muted:" + (config != null && config.muted));
        loaded.remove(placementId);
        post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    public static String getAvailableBidTokens(Context ctx, String placementId, int size) {
        return appId == null || TextUtils.isEmpty(placementId) ? null : appId + ":" + placementId;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

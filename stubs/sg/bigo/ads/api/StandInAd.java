package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for what the Bigo SDK's ads share: the bid, the expiry, the interaction listener, the
 * load's answer on the main looper and a full-screen show.
 */
abstract class StandInAd<L extends AdInteractionListener> {
    /** An ad expires this long after it loads. */
    static final long LIFETIME_MS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private final AdBid bid = new AdBid();
    L listener;

    static <T> void load(final String slotId, final AdLoadListener<T> listener, final T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(new AdError("empty slot id"));
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt > LIFETIME_MS;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /** Makes the view report a click. */
    View clickable(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        return view;
    }

    /** Opens and reports the impression now; ends and closes on the main looper. */
    void showFullScreen() {
        listener.onAdOpened();
        listener.onAdImpression();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            onEnd();
            listener.onAdClosed();
        });
    }

    void onEnd() {
    }
}

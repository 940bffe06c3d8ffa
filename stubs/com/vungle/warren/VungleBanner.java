package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Vungle SDK's VungleBanner: a view that reports start and view once it is
 * attached to a window, and a click when clicked, until destroyAd.
 */
public class VungleBanner extends FrameLayout {
    private final String placementId;
    private PlayAdCallback callback;
    private boolean viewed;

    VungleBanner(Context context, final String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onAdClick(placementId);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewed) {
            return;
        }
        viewed = true;
        Vungle.post(() -> {
            if (callback != null) {
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }
        });
    }

    public void destroyAd() {
        callback = null;
    }
}

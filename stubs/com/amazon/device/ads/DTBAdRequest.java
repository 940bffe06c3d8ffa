package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the APS SDK's DTBAdRequest: a bid for a non-empty slot id succeeds, one for an
 * empty slot id fails; the answer comes on the main looper after the call returns.
 */
public class DTBAdRequest {
    private DTBAdSize size;

    public void setSizes(DTBAdSize... sizes) {
        size = sizes[0];
    }

    public void loadAd(DTBAdCallback callback) {
        final String slot = size.slotUUID;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slot)) {
                callback.onFailure(new AdError());
            } else {
                callback.onSuccess(new DTBAdResponse(slot));
            }
        });
    }
}

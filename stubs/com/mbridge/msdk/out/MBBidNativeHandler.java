package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK's MBBidNativeHandler: a payload for a non-empty unit id loads one
 * campaign with a name, description, call to action and the placeholder image (on the main looper
 * after the call returns), else the load fails; a registered view reports the impression when it
 * is attached to a window and a click when it is clicked.
 */
public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        unitId = (String) properties.get("unit_id");
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String payload) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(payload)) {
                listener.onAdLoadError("empty unit id or payload");
                return;
            }
            String image = MBBidNativeHandler.class.getResource("/placeholder.png").toString();
            listener.onAdLoaded(Collections.singletonList(
                    new Campaign("Stand-in app", "A stand-in native ad", "Install", image)), 0);
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onLoggingImpression(0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bidRelease() {
    }
}

package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * Stand-in for InMobi's InMobiNative: a load for a placement id above 0 fills one ad on the main
 * looper; its primary view reports the impression once attached to a window; a reported click
 * tells the listener.
 */
public class InMobiNative {
    /** The nominal bid of every ad. */
    public static final double BID = 2500.0;

    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean loaded;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId <= 0) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(
                            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "invalid placement id " + placementId));
                    return;
                }
                loaded = true;
                AdMetaInfo info = new AdMetaInfo(BID);
                listener.onAdFetchSuccessful(InMobiNative.this, info);
                listener.onAdLoadSucceeded(InMobiNative.this, info);
            }
        });
    }

    /** The ad's media view, or null when no ad is loaded. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) {
            return null;
        }
        // A blank ImageView stands in for the ad's media, which InMobi's SDK renders with the ad's
        // creative.
        ImageView media = new ImageView(context);
        media.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdImpression(InMobiNative.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return media;
    }

    public String getAdTitle() {
        return loaded ? "InMobi ad " + placementId : null;
    }

    public String getAdDescription() {
        return loaded ? "Description of InMobi ad " + placementId : null;
    }

    public String getAdCtaText() {
        return loaded ? "Open" : null;
    }

    public String getAdIconUrl() {
        return loaded ? InMobiNative.class.getResource("/placeholder.png").toString() : null;
    }

    public void reportAdClickAndOpenLandingPage() {
        // Only logs; InMobi's SDK also opens the landing page.
        Log.d("InMobiNative", "open landing page of placement " + placementId);
        listener.onAdClicked(this);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        loaded = false;
    }
}

package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * Stand-in for IronSource's IronSourceBannerLayout: the banner view; a click on it is reported
 * to its listener with the loaded ad's info.
 */
public class IronSourceBannerLayout extends FrameLayout {
    LevelPlayBannerListener listener;
    AdInfo adInfo;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
        setOnClickListener(v -> listener.onAdClicked(adInfo));
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

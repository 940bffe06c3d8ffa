package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's AdConfig: how an ad plays, and the banner sizes.
 */
public class AdConfig {
    public enum AdSize { BANNER }

    boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

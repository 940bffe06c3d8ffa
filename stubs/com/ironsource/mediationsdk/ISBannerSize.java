package com.ironsource.mediationsdk;

/**
 * Stand-in for IronSource's ISBannerSize: the size a banner is created with.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}

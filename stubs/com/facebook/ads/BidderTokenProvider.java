package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's BidderTokenProvider: the token is made from the app's
 * package name; with no context there is none (empty).
 */
public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return context == null ? "" : "fbtoken_" + context.getPackageName();
    }
}

package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's BannerSize: the kind and size a banner asks for (the stand-in
 * banner does not lay itself out by it).
 */
public class BannerSize {
    public BannerSize(int type, int width, int height) {
    }
}

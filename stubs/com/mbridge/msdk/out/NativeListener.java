package com.mbridge.msdk.out;

import java.util.List;

/**
 * Stand-in for the Mintegral SDK's NativeListener: holds what MBBidNativeHandler answers.
 */
public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String msg);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);
    }
}

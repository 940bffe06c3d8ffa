package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's NativeAdLoader: loads a native ad for a request's slot.
 */
public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        // Any non-empty slot id fills here, with no fetch as the Bigo SDK does.
        StandInAd.load(request.slotId, listener, new NativeAd());
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}

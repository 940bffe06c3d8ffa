package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's AdLoadListener: the answer to a load.
 */
public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}

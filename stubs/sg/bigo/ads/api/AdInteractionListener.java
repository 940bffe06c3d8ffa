package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's AdInteractionListener: what happens to a shown ad.
 */
public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}

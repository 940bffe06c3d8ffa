package listeners;

/**
 * Listener of a video zone's adapter.
 */
public interface InterstitialListener extends BaseAdListener {
    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onCloseVideoAd();
}

package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's RewardVideoAd: show reports the impression, then on the main looper
 * the reward and the close.
 */
public class RewardVideoAd extends StandInAd<RewardAdInteractionListener> {
    public void show() {
        showFullScreen();
    }

    @Override
    void onEnd() {
        listener.onAdRewarded();
    }
}

package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's RewardAdInteractionListener: a reward video's events, the reward too.
 */
public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}

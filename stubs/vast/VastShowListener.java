package vast;

/**
 * Stand-in for the VAST video player's show listener.
 */
public interface VastShowListener {
    void onDisplay();

    void onClick();

    void onReward();

    void onComplete();

    void onClose();

    void onShowError();
}

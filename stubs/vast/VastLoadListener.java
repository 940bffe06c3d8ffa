package vast;

/**
 * Stand-in for the VAST video player's load listener.
 */
public interface VastLoadListener {
    void onAdLoad();

    void onAdFail();
}

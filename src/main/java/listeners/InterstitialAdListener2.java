package listeners;

/**
 * Listener of an interstitial zone's adapter.
 */
public interface InterstitialAdListener2 extends BaseAdListener {
}

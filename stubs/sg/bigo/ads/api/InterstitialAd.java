package sg.bigo.ads.api;

import android.view.View;

/**
 * Stand-in for the Bigo SDK's InterstitialAd: show opens a creative view that reports a click,
 * and closes on the main looper.
 */
public class InterstitialAd extends StandInAd<AdInteractionListener> {
    private View creative;

    public void show() {
        creative = clickable(new View(BigoAdSdk.context));
        showFullScreen();
    }

    /** The shown creative, for a test to click. */
    public View getCreativeView() {
        return creative;
    }
}

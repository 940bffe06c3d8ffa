package sg.bigo.ads.api;

import android.util.Log;

/**
 * Stand-in for the Bigo SDK's AdBid: the bid an ad carries, at the nominal price; it logs the win
 * and loss notices it is told.
 */
public class AdBid {
    /** The stand-in's nominal bid price, in the SDK's unit. */
    public static final double PRICE = 1500;

    public double getPrice() {
        return PRICE;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        Log.d(BigoAdSdk.TAG, "notifyWin " + secondPrice);
    }

    public void notifyLoss(double firstPrice, String firstBidder, int reason) {
        Log.d(BigoAdSdk.TAG, "notifyLoss " + firstPrice + " reason " + reason);
    }
}

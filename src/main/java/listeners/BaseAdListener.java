package listeners;

/**
 * What every adapter tells the mediation layer: one method for each notify method.
 */
public interface BaseAdListener {
    /**
     * @param price the price of a client-side bid, 0 otherwise
     */
    void onRequestAdSuccess(double price);

    void onRequestAdFail(String msg);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onShowAdError(int code, String msg);

    void onBidPrice(double price);
}

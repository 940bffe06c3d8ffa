package com.amazon.device.ads;

/**
 * Stand-in for the APS SDK's DTBAdResponse: a bid at the nominal price point PRICE_POINT, with bid
 * info made from the slot id.
 */
public class DTBAdResponse {
    public static final String PRICE_POINT = "pp_1500";

    final String bidInfo;

    DTBAdResponse(String slotUUID) {
        bidInfo = "bid_" + slotUUID;
    }
}

package com.amazon.device.ads;

/**
 * Stand-in for the APS SDK's SDKUtilities: reads a bid response.
 */
public class SDKUtilities {

    public static String getPricePoint(DTBAdResponse response) {
        return DTBAdResponse.PRICE_POINT;
    }

    public static String getBidInfo(DTBAdResponse response) {
        return response.bidInfo;
    }
}

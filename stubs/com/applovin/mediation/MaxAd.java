package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd: the network that filled an ad, its placement and revenue.
 */
public interface MaxAd {
    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}

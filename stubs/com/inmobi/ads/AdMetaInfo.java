package com.inmobi.ads;

/**
 * Stand-in for InMobi's AdMetaInfo: the bid of a loaded ad.
 */
public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}

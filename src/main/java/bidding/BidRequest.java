/*
 * Holds the fields of one server-side bid request, filled through setters that each store one
 * value and return the same object so the calls can be chained; an adapter's preLoadBid builds
 * one, or returns null for no bid. Fields left unset stay null, or 0 for the int fields, and Gson
 * by default leaves null fields out of the JSON.
 */
package bidding;

/**
 * What an adapter sends to the bid server for a server-side bid; Gson writes it as JSON.
 */
public class BidRequest {
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private int instl;
    private String token;
    private String zKey;
    private int adzType;
    private String sdkVer;
    private String bidName;
    private String impressionId;
    private int videoType;

    /**
     * Each setter returns this, so a request can be built in one expression such as new
     * BidRequest().setAppId(a).setPlacementId(p).
     */
    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public BidRequest setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }
}

package bidding;

/**
 * The bid server's answer to a BidRequest, read by Gson from its JSON.
 */
public class BidResult {
    private String adm;
    private String payLoad;
    private double price;
    private String nurl;
    private String lurl;

    public String getAdm() {
        return adm;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public double getPrice() {
        return price;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }
}

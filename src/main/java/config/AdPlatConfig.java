package config;

import java.util.List;

import gson.config.bean.local.VirIds;

/**
 * One platform's slot in an ad zone.
 */
public class AdPlatConfig {
    public int platId;
    public int adzPlat;
    /**
     * The platform's ids, comma separated, in the order its adapter reads them.
     */
    public String adIdVals;
    public List<VirIds> admobPlatVirIds;
    /**
     * Whether the slot takes part in client-side (C2S) bidding.
     */
    public boolean c2sBidding;
}

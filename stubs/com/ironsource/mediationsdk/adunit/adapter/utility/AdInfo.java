package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for IronSource LevelPlay's AdInfo: the network, instance and revenue of a loaded ad.
 */
public class AdInfo {
    private final String instanceId;
    private final double revenue;

    public AdInfo(String instanceId, double revenue) {
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getAdUnit() {
        return "banner";
    }

    public String getInstanceName() {
        return "instance " + instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }
}

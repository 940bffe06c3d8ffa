package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdSettings: keeps the mediation service and the
 * mixed-audience flag in memory (the two getters let a test see them).
 */
public class AdSettings {
    private static String mediationService;
    private static boolean mixedAudience;

    public static void setMediationService(String service) {
        mediationService = service;
    }

    public static String getMediationService() {
        return mediationService;
    }

    public static void setMixedAudience(boolean mixed) {
        mixedAudience = mixed;
    }

    public static boolean isMixedAudience() {
        return mixedAudience;
    }
}

package config;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad zone: its type, its code and the configs of the platforms that serve it.
 */
public class AdzConfig {
    public int adzType;
    public String adzCode;
    /**
     * 0 turns AdMob's start-up of its mediation adapters off.
     */
    public int admobMediationAutoInit = 1;
    public List<AdPlatConfig> adPlatConfigs = new ArrayList<>();
}

package manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AdzConfig;

/**
 * Holds the loaded ad zones.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * The loaded ad zones by zone code.
     */
    public final Map<String, AdzConfig> adzConfigs = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}

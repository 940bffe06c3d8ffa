package config;

/**
 * A video zone.
 */
public class InterstitialConfig extends AdzConfig {
}

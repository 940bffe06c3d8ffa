package config;

/**
 * An interstitial zone.
 */
public class InterstitialAdConfig extends AdzConfig {
}

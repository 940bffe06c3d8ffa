package config;

/**
 * A splash zone.
 */
public class SplashAdConfig extends AdzConfig {
}

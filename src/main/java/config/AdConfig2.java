package config;

/**
 * A banner zone.
 */
public class AdConfig2 extends AdzConfig {
}

package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's AdConfig: the app id the SDK starts with.
 */
public class AdConfig {
    final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}

package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo SDK's AdError: why a load or a show failed.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

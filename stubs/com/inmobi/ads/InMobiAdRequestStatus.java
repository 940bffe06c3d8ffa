package com.inmobi.ads;

/**
 * Stand-in for InMobi's InMobiAdRequestStatus: why a load failed.
 */
public class InMobiAdRequestStatus {
    /**
     * Only REQUEST_INVALID here; InMobi's StatusCode has many more codes.
     */
    public enum StatusCode { REQUEST_INVALID }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}

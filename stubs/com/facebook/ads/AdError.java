package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdError: a message.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}

package com.vungle.warren.error;

/**
 * Stand-in for the Vungle SDK's VungleException: the error its callbacks hand on.
 */
public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}

package com.google.ads.consent;

/**
 * Stand-in for ConsentStatus of Google's consent library: the statuses a consent flow keeps.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

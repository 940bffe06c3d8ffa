package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus: what a finished start-up hands on.
 */
public class InitializationStatus {
}

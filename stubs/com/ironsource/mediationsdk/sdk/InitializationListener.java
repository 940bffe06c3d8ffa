package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for IronSource's start-up listener.
 */
public interface InitializationListener {
    void onInitializationComplete();
}

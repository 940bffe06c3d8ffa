package com.amazon.device.ads;

/**
 * Stand-in for the APS SDK's AdError: what a failed bid request is told.
 */
public class AdError {
}

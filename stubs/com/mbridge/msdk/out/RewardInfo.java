package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's RewardInfo: what a closing full-screen ad hands on.
 */
public class RewardInfo {
}

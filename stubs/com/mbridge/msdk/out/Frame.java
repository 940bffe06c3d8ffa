package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's Frame: a group of native ads (the stand-in loads none).
 */
public class Frame {
}

package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's MBridgeSDKFactory: hands out the one MBridgeSDK.
 */
public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}

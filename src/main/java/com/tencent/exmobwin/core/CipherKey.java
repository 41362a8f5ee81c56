package com.tencent.exmobwin.core;

/**
 * The TEA key that the report is encrypted under, shared with the ad server.
 */
public class CipherKey {
    private static final int[] KEY = {0x4d6f6257, 0x494e2d52, 0x65706f72, 0x742d4b31};

    public static int[] getKey() {
        return KEY;
    }
}

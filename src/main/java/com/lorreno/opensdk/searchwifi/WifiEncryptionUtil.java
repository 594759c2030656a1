/*
 * Maps a scanned network's authentication mode and cipher to one encryption code. The three public
 * entry points only widen their byte or int arguments into one shared switch.
 */
package com.lorreno.opensdk.searchwifi;

/**
 * The WLan config's encryption code of a network, from its authentication mode (0 none, 1 WEP,
 * 2 WPA, 3 WPA-PSK, 4 WPA2-PSK, 5 WPA/WPA2-PSK) and cipher (0 none, 1 WEP, 2 TKIP, 3 CCMP/AES,
 * 4 auto): 0 off, 2 WEP, 4-7 WPA/WPA2 with TKIP, 8-11 with AES, 12 auto (4-12 take a WPA key).
 * V1 reads the older scan, V2 the access-point scan, V3 the direct (soft-AP) scan.
 */
public class WifiEncryptionUtil {

    public static int toEncryptionV1(byte authMode, byte encrAlgr) {
        return toEncryption(authMode, encrAlgr);
    }

    public static int toEncryptionV2(int authMode, int encrAlgr) {
        return toEncryption(authMode, encrAlgr);
    }

    public static int toEncryptionV3(byte authMode, byte encrAlgr) {
        return toEncryption(authMode, encrAlgr);
    }

    private static int toEncryption(int authMode, int encrAlgr) {
        int base;
        // Example: WPA (2) gives 4 with TKIP or 8 with AES, WPA-PSK (3) gives 5 or 9, and WPA2-PSK
        // (4) gives 7 or 11. Mode 5, negative bytes, any unknown mode and any other cipher all
        // give 12.
        switch (authMode) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                base = 4;
                break;
            case 3:
                base = 5;
                break;
            case 4:
                base = 7;
                break;
            default:
                return 12;
        }
        if (encrAlgr == 2) {
            return base;
        }
        return encrAlgr == 3 ? base + 4 : 12;
    }
}

// Stand-in for the FunSDK native decoder switch (hardware or software decoding).
package com.lib.decoder;

public class DecoderManaer {
    private static boolean hardDecode;

    public static void SetEnableHDec(boolean enable) {
        hardDecode = enable;
    }
}

package com.lorreno.opensdk.listener;

/**
 * @className LCOpenSDK_BuryPointListener
 * @describtion 埋点回调类
 */

public interface LCOpenSDK_BuryPointListener {
     /**
      * Receives one buried-point (tracking) record per call, as a single string.
      */
     void callback(String buryPointInfo);
}

/*
 * Talk callbacks. Both have empty bodies, so a subclass overrides only what it uses.
 */
package com.lorreno.opensdk.listener;

/** Events of LCOpenSDK_Talk: the talk is ready, and its result (code, source). */
public abstract class LCOpenSDK_TalkerListener {
    public void onTalkPlayReady() {}

    public void onTalkResult(String code, int type) {}
}

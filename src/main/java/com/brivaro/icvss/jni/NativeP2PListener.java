/*
 * Addresses arrive as separate host strings and int ports, and every method returns nothing to
 * native code.
 */
package com.brivaro.icvss.jni;

/** Native P2P callback: local and server-reflexive addresses found, hole punched, or an error. */
public interface NativeP2PListener {

    void onGatherSuccess(String host, int port, String srvHost, int srvPort);

    void onPunchSuccess();

    void onError(int code);
}

/*
 * Carries only a device's channel count.
 */
package com.lib.sdk.struct;

/** The channels of a device (message 5100). */
public class SDK_ChannelNameConfigAll {
    public int nChnCount;
}

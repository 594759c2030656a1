/*
 * Lens-frame subtype holding the single byte field st_0_secene.
 */
package com.lib.sdk.struct;

/** Hardware fish-eye lens frame. */
public class SDK_FishEyeFrameHW extends SDK_FishEyeFrame {
    public byte st_0_secene;
}

/*
 * Lens-frame subtype holding a single camera byte.
 */
package com.lib.sdk.struct;

/** Distortion-corrected camera lens frame. */
public class SDK_FishEyeFrameCM extends SDK_FishEyeFrame {
    public byte st_0_camera;
}

/*
 * Lens-frame subtype with software fish-eye geometry: centre offsets, radius and image size as
 * 16-bit shorts, and version, lens type, view angle and mode as bytes.
 */
package com.lib.sdk.struct;

/** Software fish-eye lens frame. */
public class SDK_FishEyeFrameSW extends SDK_FishEyeFrame {
    public byte st_0_version;
    public byte st_1_lensType;
    public short st_2_centerOffsetX;
    public short st_3_centerOffsetY;
    public short st_4_radius;
    public short st_5_imageWidth;
    public short st_6_imageHeight;
    public byte st_7_viewAngle;
    public byte st_8_viewMode;
}

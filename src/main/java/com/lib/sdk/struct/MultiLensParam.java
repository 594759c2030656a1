/*
 * Adds the main sensor index to the shared lens-frame base.
 */
package com.lib.sdk.struct;

/** Frame of a multi-lens device: the lens (sensor) that is the main one. */
public class MultiLensParam extends SDK_FishEyeFrame {
    public int st_1_sensorMain;
}

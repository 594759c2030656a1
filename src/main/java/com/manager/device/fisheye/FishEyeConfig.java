/*
 * The array is public and not final, so it can be replaced at run time; it starts empty.
 */
package com.manager.device.fisheye;

/** Devices (hardware and build time) whose picture is not dewarped. */
public class FishEyeConfig {
    public static String[] dontDewarpDeviceInfo = {};
}

package com.lib.sdk.struct;

/** Base of the lens frames a device reports with its stream (messages 5526 / 5548). */
public class SDK_FishEyeFrame {
}

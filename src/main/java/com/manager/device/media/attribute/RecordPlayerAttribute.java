/*
 * Fixes T to Object and requires a device id; it adds no state of its own.
 */
package com.manager.device.media.attribute;

/** State of a record (playback) player. */
public class RecordPlayerAttribute extends PlayerAttribute<Object> {
    public RecordPlayerAttribute(String devId) {
        super(devId);
    }
}

/*
 * USER is the role this app's instance sets on its transport manager.
 */
package com.brivaro.icvss.core.iface;

/** Which side of a call this client plays. */
public enum ICVSSRoleType {
    USER,
    DEVICE
}

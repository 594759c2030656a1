package com.manager.db;

/** The online state of a device's services. */
public class DevStateInfo {
}

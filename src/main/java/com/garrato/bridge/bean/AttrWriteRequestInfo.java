package com.garrato.bridge.bean;

/**
 * One service attribute of a device and the value to write to it.
 */
public class AttrWriteRequestInfo extends AttrReportInfo {
}

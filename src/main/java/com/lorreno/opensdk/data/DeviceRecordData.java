/*
 * Device-record report that adds the encryption mode as text, "0" unless set.
 */
package com.lorreno.opensdk.data;

/** The report of a device-record play; encryptMode "0" plain, "1" encrypted, "3" TCM. */
public class DeviceRecordData extends PlayReportData {
    public String encryptMode = "0";
}

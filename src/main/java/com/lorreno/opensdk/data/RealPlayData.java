/*
 * Live-play report whose encryption mode is an int, not text as in the record reports.
 */
package com.lorreno.opensdk.data;

/** The report of a live play; encryptMode 0 plain, 1 encrypted, 3 TCM. */
public class RealPlayData extends PlayReportData {
    public int encryptMode;
}

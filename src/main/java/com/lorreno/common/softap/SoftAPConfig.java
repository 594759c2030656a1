/*
 * Exposes static native entry points backed by a library loaded when the class initializes; a
 * failed load is only printed, so later native calls then throw UnsatisfiedLinkError.
 */
package com.lorreno.common.softap;

public class SoftAPConfig {
    static {
        try {
            System.loadLibrary( "SoftAPConfig" );
        } catch ( Throwable e ) {
            System.err.println("Lcopen-----SoftAPConfig库加载失败! ----" + e.toString());
        }
    }

    public static native int setListener( Object r );
    public static native int startSoftAPConfig( String ssid,String bssid,String passwd,String eamil, boolean isTryToggle, int timeout );
    public static native int openLog();
    public static native int closeLog();

    private SoftAPConfig() { }
}

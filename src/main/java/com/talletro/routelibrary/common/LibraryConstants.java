/*
 * Shared string constants for protocol prefixes, encoding, the OS tag and a gateway key, plus two
 * mutable statics: CONNECT_TYPE, which starts equal to HTTPS_PROTOCOL, and APP_NAME, which
 * ConfigLibrary.setFirstParamerConfig assigns.
 */
package com.talletro.routelibrary.common;

public class LibraryConstants {
    public static final String ENCODE = "UTF-8";
    /**
     * 网络连接类型
     */
    public static String CONNECT_TYPE = "https://";
    public final static String HTTP_PROTOCOL = "http://";

    public final static String HTTPS_PROTOCOL = "https://";

    /**
     * OS
     */
    public final static String OS = "android";

    public static final String MD5_CONSTANT1 = "YOUR_MD5_CONSTANT1";
    public static final String MD5_CONSTANT2 = "YOUR_MD5_CONSTANT2";

    public static final String GATEWAY_ID = "gwID";

    /**
     * 应用名称
     */
    public static String APP_NAME = "";
}

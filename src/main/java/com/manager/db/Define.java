package com.manager.db;

/**
 * Cloud server addresses of the REST managers (BaseUrlManager): REQUEST_URL is the Retrofit base URL,
 * RS_BASE_URL the "rsserver" one that MoreBaseUrlInterceptor switches to.
 */
public class Define {
    public static String RS_BASE_URL = "https://rs.example/";
    public static String REQUEST_URL = RS_BASE_URL;
}

package com.lorreno.common.softap;

/**
 * Callback set for SoftAP configuration progress and errors.
 */
public interface SoftAPListener {

    /**
     * 配置wifi状态
     * @param status 配置状态
     */
    void softApConfigWifiStatus( int status );

    /**
     * 配置wifi时出现的错误信息
     * @param code error number
     * @param text error text
     */
    void softApConfigWifiErrorCode( int code, String text );
}

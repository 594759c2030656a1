/*
 * Holds the route library's fixed defaults, including 15000 timeouts, server addresses and UTF-8
 * encoding, plus the mutable VERSION_NAME. Until setFirstParamerConfig runs,
 * LibraryConstants.APP_NAME and VERSION_NAME keep their declared defaults; that method fills both
 * from the caller's Context and name.
 */
package com.talletro.routelibrary;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talletro.routelibrary.common.LibraryConstants;
import com.talletro.routelibrary.utils.LibraryPhoneStateUtil;

/**
 *路由库的默认配置
 */
public class ConfigLibrary
{
    /**
     *设置值-------------------------------------------------------------------------------------->默认时间
     */
    public static final int TIMEOUT = 15000;
    public static final int SOTIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 15000;
    private static final int SOCKET_TIMEOUT = 15000;

    /**
     *服务器地址----------------------------------------------------------------------------------->线上
     */
    public static final String HTTP_SERVER_URL = "api.service.example";
    public static final String HTTPS_SERVER_URL = "api.service.example";

    public static final String PU_SH_GG_URL = "https://files.service.example";
    /**
     * 应用版本名
     */
    public static String VERSION_NAME = "1.0.0";
    /**
     * 授权请求地址
     */
    public static final String OAUTH_AUTHORIZE_URL = "https://api.service.example";

    public static final String ENCODING = "UTF-8";

    /**
     * 设置路由框架中必要的两个配置
     */
    public static void setFirstParamerConfig(Context context, String APP_NAME) {
        try {
        // The app name is assigned before the version lookup, so it is stored even when that
        // lookup throws.
        LibraryConstants.APP_NAME = APP_NAME;
        // On NameNotFoundException the error is only printed and VERSION_NAME keeps its prior
        // value, which is "1.0.0" on a first call.
        VERSION_NAME = LibraryPhoneStateUtil.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

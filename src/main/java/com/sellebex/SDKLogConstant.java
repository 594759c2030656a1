/*
 * Defines fixed tag strings, one per area of the app such as init, talk, push, Bluetooth, crash,
 * MQTT or device connection, meant to go in front of a log message so lines can be filtered by
 * area.
 */
package com.sellebex;

public class SDKLogConstant {
    //app接口 日志常量
    public static final String APP_INIT = "[APP_INIT]->";
    public static final String APP_TALK = "[APP_TALK]->";
    public static final String APP_PUSH = "[APP_PUSH]->";//推送相关日志
    public static final String APP_IDR = "[APP_IDR]->";//视频监控相关日志
    public static final String APP_BLE = "[APP_BLE]->";//蓝牙相关日志
    /**
     * This tag and three others (APP_FISH_EYE, APP_NETWORK_CONFIG, APP_JVSS) put the arrow inside
     * the brackets, so a filter must match each tag's exact text.
     */
    public static final String APP_GET_CAPS = "[APP_CAPS->]";//设备能力集
    public static final String APP_CRASH = "[APP_CRASH]->";//崩溃相关日志
    public static final String APP_FISH_EYE = "[APP_FISH_EYE->]";//鱼眼相关日志
    public static final String APP_UI_ERROR = "[APP_UI_ERROR]->";//UI错误
    public static final String APP_WEB_SOCKET = "[APP_WEB_SOCKET]->";//websocket
    public static final String APP_SDK_VERSION = "[APP_SDK_VERSION]->";//版本号
    public static final String APP_NETWORK_CONFIG = "[APP_NETWORK_CONFIG->]";//配网数据
    public static final String APP_VIDEO_ENCODE = "[APP_VIDEO_ENCODE]->";//视频编码
    public static final String APP_MQTT = "[APP_MQTT]->";//mqtt协议日志
    public static final String APP_CONNECT_DEV = "[APP_CONNECT_DEV]->";//设备连接

    public static final String APP_JVSS = "[APP_JVSS->]";//云视打印链接ID

}

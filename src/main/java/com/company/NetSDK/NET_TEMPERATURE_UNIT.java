/*
 * Defines int codes for temperature units as static constants rather than a Java enum, so an int
 * field holding a unit is compared against them, with 0 meaning unknown.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 温度单位类型, 对应枚举类型 NET_TEMPERATURE_UNIT
 */
public class NET_TEMPERATURE_UNIT implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int NET_TEMPERATURE_UNIT_UNKNOWN = 0;                   // 未知
    public static final int NET_TEMPERATURE_UNIT_CENTIGRADE = 1;                // 摄氏度
    public static final int NET_TEMPERATURE_UNIT_FAHRENHEIT = 2;                // 华氏度
}

/*
 * Lists four configuration methods a caller can select; the enum has no fields or behaviour.
 */
package com.dorlavex.yaokansdk.model;

public enum ConfigType {
    SmartConfig,
    SoftAp,
    HotPoint,
    PARAM
}

/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.lib.sdk.bean.idr;

public class NotifyLightBean {
}

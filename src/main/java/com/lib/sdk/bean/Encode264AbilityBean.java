/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.lib.sdk.bean;

public class Encode264AbilityBean {
}

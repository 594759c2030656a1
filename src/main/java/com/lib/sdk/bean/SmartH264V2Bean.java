/*
 * An empty class that declares no fields or methods and holds no data.
 */
package com.lib.sdk.bean;

public class SmartH264V2Bean {
}

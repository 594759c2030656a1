/*
 * An empty class with an empty nested Parameter class; neither one holds data.
 */
package com.lib.sdk.bean;

public class ReserveWakeUp {
    public static class Parameter {
    }
}

/*
 * Names one interface call; InterfaceStatisticsData counts calls by this name.
 */
package com.lorreno.opensdk.data;

/** One call of an SDK interface, by name, for the interface statistics. */
public class Call {
    final String interfaceName;

    public Call(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}

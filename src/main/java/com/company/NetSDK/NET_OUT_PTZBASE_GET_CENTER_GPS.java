/*
 * Serializable holder for one GPS position as two doubles, longitude then latitude, both 0.0 until
 * assigned.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_PTZBASE_GET_CENTER_GPS implements Serializable {
	private static final long serialVersionUID = 1L;
    public double                                 dLongitude;
    public double                                 dLatitude;
    
    public NET_OUT_PTZBASE_GET_CENTER_GPS()
    {
    };
}

/*
 * Four int passage counters, each starting at zero; an int holds at most 2147483647, so larger
 * tallies wrap to negative values.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_PASSED_SUBTOTAL_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
    public int                                   nTotal;                   
    public int                                   nToday;                   
    public int                                   nHour;                    
    public int                                   nTotalInTimeSection;      

    
    public NET_PASSED_SUBTOTAL_INFO()
    {
    }
}

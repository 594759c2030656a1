package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in (native net SDK struct): a struct the event and record structs hold; the code reads none of its fields. */
public class NET_GPS_STATUS_INFO implements Serializable {
}

package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in (native net SDK type): the type of a struct field the code never reads. */
public class NET_EM_WATER_RULER_COLOR implements Serializable {
}

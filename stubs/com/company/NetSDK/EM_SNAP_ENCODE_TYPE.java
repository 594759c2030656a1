package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in (native net SDK type): the type of a struct field the code never reads. */
public class EM_SNAP_ENCODE_TYPE implements Serializable {
}

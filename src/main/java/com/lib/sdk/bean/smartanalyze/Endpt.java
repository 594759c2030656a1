package com.lib.sdk.bean.smartanalyze;

import java.io.Serializable;

/** The end point of a smart-analysis line. */
public class Endpt implements Serializable {
}

package com.lib.sdk.bean.smartanalyze;

import java.io.Serializable;

/** The start point of a smart-analysis line. */
public class Startpt implements Serializable {
}

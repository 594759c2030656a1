/*
 * Two int codes that start at 1; no constant has the value 0.
 */
package com.xm.ui.widget;

/** How a fish-eye camera is mounted. */
public class XMVRMount {
    public static final int Ceiling = 1;
    public static final int Wall = 2;
}

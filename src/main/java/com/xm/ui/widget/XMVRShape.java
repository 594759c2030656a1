/*
 * Ten int codes from 0 to 9 with no gaps. Because they are plain ints rather than an enum, nothing
 * stops a caller from passing a value outside that range.
 */
package com.xm.ui.widget;

/** The picture shapes of the VR (fish-eye) view. */
public class XMVRShape {
    public static final int Shape_Ball = 0;
    public static final int Shape_Rectangle = 1;
    public static final int Shape_Cylinder = 2;
    public static final int Shape_Ball_Hat = 3;
    public static final int Shape_Ball_Bowl = 4;
    public static final int Shape_Grid_4R = 5;
    public static final int Shape_Grid_3R = 6;
    public static final int Shape_Rectangle_2R = 7;
    public static final int Shape_Grid_1O_5R = 8;
    public static final int Shape_Grid_1L_2R = 9;
}

/*
 * Two-int holder that a player fills with its video width and height.
 */
package com.lib.sdk.struct;

/** Video size of a player (attribute 10008). */
public class ATTR_WITH_HEITH {
    public int st_0_width;
    public int st_1_height;
}

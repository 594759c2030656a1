/*
 * Lens-frame subtype with splice-direction and switch-type bytes, plus a width and height kept as
 * private fields behind accessors.
 */
package com.lib.sdk.struct;

/** Frame of two lenses spliced into one picture; the size comes from the stream. */
public class SDK_TwoLensesInOne extends SDK_FishEyeFrame {
    public byte st_0_spliceDirection;
    public byte st_3_switchType;
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

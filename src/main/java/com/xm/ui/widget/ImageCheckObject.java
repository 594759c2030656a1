/*
 * Pairs image resource ids with int values so that an ImageView can show the image for a chosen
 * value or cycle to the next pair; index selects the current pair for all three methods.
 */
package com.xm.ui.widget;

import android.widget.ImageView;

public class ImageCheckObject {
    int index = 0;
    int[] imageIds;
    int[] values;

    public ImageCheckObject() {
    }

    public int GetValue() {
        return this.values[this.index];
    }

    /**
     * Selects the pair whose value matches; if none matches, index keeps its previous pair, whose
     * image is still applied and whose value is returned. Returns 0 when values is null.
     */
    public int SetValue(ImageView imgBtn, int value) {
        if (values == null) return 0;
        int i = 0;
        for (i = 0; i < values.length; i++) {
            if (value == values[i]) {
                this.index = i;
                break;
            }
        }

        imgBtn.setImageResource(imageIds[this.index]);
        return values[this.index];
    }

    /**
     * Advances to the next pair and wraps after the last one: with two pairs, index goes 0, 1, 0.
     */
    public int SetValue2(ImageView imgBtn) {
        this.index++;
        this.index = this.index % imageIds.length;
        imgBtn.setImageResource(imageIds[this.index]);
        return values[this.index];
    }

    public ImageCheckObject(int image1, int value1, int image2, int value2) {
        this.imageIds = new int[2];
        this.values = new int[2];
        this.imageIds[0] = image1;
        this.imageIds[1] = image2;
        this.values[0] = value1;
        this.values[1] = value2;
    }

    public ImageCheckObject(int image1, int value1, int image2, int value2, int image3, int value3) {
        this.imageIds = new int[3];
        this.values = new int[3];
        this.imageIds[0] = image1;
        this.imageIds[1] = image2;
        this.imageIds[2] = image3;
        this.values[0] = value1;
        this.values[1] = value2;
        this.values[2] = value3;
    }
}

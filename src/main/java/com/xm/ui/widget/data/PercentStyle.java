/*
 * Plain settings holder for how a percentage value is drawn: alignment, text size, colour, and
 * whether a sign or custom suffix follows the number. It does no drawing and no checking of its
 * own.
 */
package com.xm.ui.widget.data;

import android.graphics.Color;
import android.graphics.Paint.Align;

public class PercentStyle {
    private Align align;                    // 百分比数值的对齐方式
    private float textSize;                    // 所显示 百分比的大小
    private boolean percentSign = false;    // 百分比后是否显示百分号
    private String customText = "%";        // 自定义字符
    private int textColor = Color.BLUE;


    /**
     * Leaves align null and textSize at 0. The field initializers still give a false sign flag,
     * "%" as the custom text and blue text.
     */
    public PercentStyle() {
        super();
    }

    public Align getAlign() {
        return align;
    }

    public String getCustomText() {
        return customText;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isPercentSign() {
        return percentSign;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setPercentSign(boolean percentSign) {
        this.percentSign = percentSign;
    }

    /**
     * 设置空间的文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Custom text and colour keep their initializer values, "%" and blue, because only these three
     * fields are set here.
     */
    public PercentStyle(Align pAlign, float pSize, boolean pSign) {
        align = pAlign;
        textSize = pSize;
        percentSign = pSign;
    }

}

/*
 * A Button whose background is one of two drawables chosen by pressed state. drawableStateChanged
 * swaps it on every state change, using images from XML attributes or from SetImages.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import demo.xm.com.libxmfunsdk.R;

public class XImageBtn extends Button{
	
	private Drawable normalImage = null;
	private Drawable selectedImage = null;

	public XImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XImageBtn);
		
		normalImage = a.getDrawable(R.styleable.XImageBtn_NormalImage);
		selectedImage = a.getDrawable(R.styleable.XImageBtn_SelectedImage);
		// Without a SelectedImage attribute, the button shows the same drawable when pressed.
		if(selectedImage == null){
			selectedImage = normalImage;
		}
		
		setBackgroundDrawable(null);
		setPadding(1, 1, 1, 1);
		
		a.recycle();
	}
	
	public void SetImages(int normalRes,int selectedRes)
	{
		Resources r = getResources();
		normalImage = r.getDrawable(normalRes);
		selectedImage = r.getDrawable(selectedRes);
		
		// Runs drawableStateChanged now so the new images appear at once; unlike the constructor,
		// no fallback applies when a drawable is missing.
		refreshDrawableState();
	}
	
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
			setBackgroundDrawable(selectedImage);
        } else {
			setBackgroundDrawable(normalImage);
        }
    }
}

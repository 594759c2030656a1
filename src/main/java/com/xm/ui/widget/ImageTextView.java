/*
 * Overlays a TextView on an ImageView, both centred in a RelativeLayout, with the image size,
 * image, text, colour and size read from styled attributes. Each constructor loads the attributes,
 * creates the two children and then applies the values, in that order, because applyValues needs
 * both the children and the loaded fields. The setters then change the children directly.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class ImageTextView extends RelativeLayout {

	// 不定义imageView的width height 可以不用写xml,在imageView设置width和height
	private int textColor;
	private int textSize;
	/**
	 * 图片资源ID
	 */
	private int imageResId;
	private int textDirection;
	/**
	 * 显示的文本
	 */
	private String text;
	/**
	 * image的宽
	 */
	private int imgWidth;
	/**
	 * imaget的高
	 */
	private int imgHeight;
	/**
	 * img
	 */
	private ImageView imageView;
	/**
	 * imgText
	 */
	private TextView textView;

	
	public ImageTextView(Context context) {
		super(context);
		loadAttributes(null, 0);
		initViews();
		applyValues();
	}

	
	private void loadAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ImageTextView, defStyle, 0);
		// A width or height of 0 means unset; initViews uses the pair only when both are non-zero.
		imgWidth 			= (int) a.getDimension(R.styleable.ImageTextView_it_img_width, 0);
		imgHeight 			= (int) a.getDimension(R.styleable.ImageTextView_it_img_height, 0);
		// Falls back to a colour resource when no image is given, so applyValues normally sets
		// some drawable.
		imageResId 			= a.getResourceId(R.styleable.ImageTextView_it_src,R.color.thumbnail_bg_color);
		text    			= a.getString(R.styleable.ImageTextView_it_text);
		textColor           = a.getColor(R.styleable.ImageTextView_it_text_color,Color.WHITE);
		// The size defaults to 20 pixels and is later applied in pixel units.
		textSize 		    = a.getDimensionPixelSize(R.styleable.ImageTextView_it_text_size,20);
		textDirection       = a.getInteger(R.styleable.ImageTextView_it_text_direction, 0);
		a.recycle();
	}

	
	private void initViews() {
		imageView = new ImageView(getContext());
		textView = new TextView(getContext());
		LayoutParams params;
		// The image gets an explicit size only when both dimensions are non-zero; otherwise it
		// wraps its content.
		if(0 != imgWidth && 0 != imgHeight){
			params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		}else{
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(imageView,params);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the image, so the text draws on top of it.
		addView(textView, params);
	}

	/**
	 * @return 获取imageView
	 */
	public ImageView getImageView() {
		return this.imageView;
	}

	/**
	 * @return 获取textView
	 */
	public TextView getTextView() {
		return this.textView;
	}


	/**
	 * @param bitmap
	 *            设置图片显示的位图
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()) return;
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * @param resId
	 *            设置图片显示的资源ID
	 */
	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	
	public void setImgHeight(int imgHeight) {
		// Only updates the field; the image's layout params are built once in initViews.
		this.imgHeight = imgHeight;
	}

	
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	
	public void setText(CharSequence text) {
		// text must be non-null, because toString is called on it before the TextView is updated.
		this.text = text.toString();
		textView.setText(text);
	}

	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textView.setTextColor(this.textColor);
	}

	
	@Override
	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}
    
	
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
	}

	public static final int DIRECTION_CENTER = 0;
	public static final int DIRECTION_LEFT_UP = 1;
	public static final int DIRECTION_RIGHT_UP = 2;
	public static final int DIRECTION_LEFT_DOWN = 3;
	public static final int DIRECTION_RIGHT_DOWN = 4;

	public ImageTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        loadAttributes(attrs, 0);
        initViews();
        applyValues();
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
       super(context,attrs,defStyle);
        loadAttributes(attrs, defStyle);
        initViews();
        applyValues();
    }

    private void applyValues() {
    	// Text is applied only when present, and the image only when its resource id is non-zero.
    	if(null != text)
    	textView.setText(text);
    	
    	textView.setTextColor(textColor);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);  	
    	if(0 != imageResId)
    		imageView.setImageResource(imageResId);
    }
}

/*
 * An ImageView that acts as its own click listener and reports each click, with positions stored
 * beforehand, to up to two callbacks: a flat one taking position, and a grouped one taking group
 * and child positions. When both are set, both fire, flat first. Positions default to 0.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class XMImageView extends ImageView implements View.OnClickListener {

	public XMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A View holds one OnClickListener, so a later setOnClickListener from outside replaces
		// this handler and the custom callbacks stop firing.
		setOnClickListener(this);
	}
	
	/**
     * 第一级别的单击事件，让外部调用，指定View 的position
     */
	public interface OnMyClickListener {
		public void onClick(View item, int position);
    }
    private OnMyClickListener onMyClickListener;
	
	 /**
     * 第二级别的单击事件，让外部调用，指定View 的position 和 childPosition
     */
    public interface OnMyChildClickListener {
        public void onClick(View item, int groupPosition, int childPosition);
    }

    private OnMyChildClickListener onMyChildClickListener;

    //指定position
    private int position = 0;

    //指定childPosition
    private int childPosition = 0;

    public void setOnMyChildClickListener(OnMyChildClickListener onMyChildClickListener) {
        this.onMyChildClickListener = onMyChildClickListener;
    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    public void setPosition(int position) {
        // childPosition keeps its earlier value, so a grouped callback would still see the
        // previous child position.
        this.position = position;
    }

    public void setPosition(int groupPosition, int childPosition) {
        this.position = groupPosition;
        this.childPosition = childPosition;
    }

	@Override
	public void onClick(View view) {
		 // Either callback may be null; each one that is set receives the clicked view and the
		 // positions current at click time.
		 if (onMyClickListener != null) {
			 onMyClickListener.onClick(view, position);
		 }
		 if (onMyChildClickListener != null) {
			 onMyChildClickListener.onClick(view, position, childPosition);
		 }
	}

}

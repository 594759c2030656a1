/*
 * A plain mutable holder that starts empty and is filled through setters, so every field is 0 or
 * null until set. width and height are stored apart from the bitmap's own size and are never
 * checked against it.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

import android.graphics.Bitmap;

import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;

/** A frame taken from a render, as a bitmap, with why it was taken. */
public class IPCVideoFrameMsgEvent {
	private int width;
	private int height;
	private String mRenderFlag;
	private Bitmap mVideoBitmap;
	/**
	 * Null until setType runs, and setType accepts null as well.
	 */
	private IPCGetFrameFunctionType type;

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

	public String getmRenderFlag() {
		return mRenderFlag;
	}

	public void setmRenderFlag(String mRenderFlag) {
		this.mRenderFlag = mRenderFlag;
	}

	public Bitmap getmVideoBitmap() {
		return mVideoBitmap;
	}

	public void setmVideoBitmap(Bitmap mVideoBitmap) {
		this.mVideoBitmap = mVideoBitmap;
	}

	public IPCGetFrameFunctionType getType() {
		return type;
	}

	public void setType(IPCGetFrameFunctionType type) {
		this.type = type;
	}
}

package com.talletro.webrtc;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** Stand-in for the native RTC library's OpenGL render view: a plain GLSurfaceView the native side would draw into. */
public class ViEAndroidGLES20 extends GLSurfaceView {
	public ViEAndroidGLES20(Context context) {
		super(context);
	}
}

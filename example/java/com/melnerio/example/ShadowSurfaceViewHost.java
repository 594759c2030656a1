/*
 * Robolectric shadow that gives every SurfaceView a holder of its own, whose getSurface always
 * returns the same Surface over a SurfaceTexture. GL extends it, so GLSurfaceView gets that holder
 * too, with onPause and onResume doing nothing. Code that draws into or plays onto a view's
 * surface therefore always gets a non-null Surface.
 */
package com.melnerio.example;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display: on a device a shown SurfaceView has a surface to draw on; the JVM host has
 * no compositor, so each SurfaceView's holder hands out a surface over a texture. GLSurfaceView-based
 * views get the same holder through GL below, which, as Robolectric's own GLSurfaceView shadow does,
 * leaves out the pause and resume of a GL thread the host has none of.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceViewHost extends ShadowSurfaceView {
    /**
     * Created with each shadow instance, so every view has its own holder and surface, never
     * shared between views.
     */
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implements(GLSurfaceView.class)
    public static class GL extends ShadowSurfaceViewHost {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    private static class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}

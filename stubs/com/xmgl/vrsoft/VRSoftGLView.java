// Stand-in for the VR library's GL view (a native fish-eye / two-lens renderer): a plain
// SurfaceView that keeps the shape, mount, type, two-lens and zoom settings the player sets.
package com.xmgl.vrsoft;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.vatics.dewarp.FecCenter;
import com.vatics.dewarp.GL2JNIView;

public class VRSoftGLView extends SurfaceView {
    public interface OnShapeChangeListener {
        void onShapeChanged(int shape, int type);
    }

    public interface OnVRSoftZoomListener {
    }

    private int shape;
    private int mount;
    private int type;
    private int twoLensesScreen;
    private int twoLensesDrawMode;
    private boolean doorBellWallMode;
    private boolean touchable = true;
    private double[] logicZoom = {0, 0, 1, 1};
    private int[] params;
    private GL2JNIView.FecType fecType;
    private FecCenter fecCenter;
    private OnVRSoftZoomListener zoomListener;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public VRSoftGLView(Context context) {
        super(context);
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getCameraMount() {
        return mount;
    }

    public void setCameraMount(int mount) {
        this.mount = mount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTwoLensesScreen() {
        return twoLensesScreen;
    }

    public void setTwoLensesScreen(int screen) {
        twoLensesScreen = screen;
    }

    public void setTwoLensesDrawMode(int mode) {
        twoLensesDrawMode = mode;
    }

    public boolean isDoorBellWallMode() {
        return doorBellWallMode;
    }

    public void setDoorBellWallMode(boolean enable) {
        doorBellWallMode = enable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setParams(int centerX, int centerY, int radius, int width, int height) {
        params = new int[]{centerX, centerY, radius, width, height};
    }

    public void setFecParams(GL2JNIView.FecType type, FecCenter center) {
        fecType = type;
        fecCenter = center;
    }

    /** The zoom of the visible window (1 = whole picture). */
    public float getLogicZoom(double x, double y) {
        return (float) (1 / Math.max(logicZoom[2] - logicZoom[0], 1e-3));
    }

    public void setLogicZoom(double left, double top, double right, double bottom) {
        logicZoom = new double[]{left, top, right, bottom};
    }

    public void setOnZoomListener(OnVRSoftZoomListener listener) {
        zoomListener = listener;
    }

    public void setmGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureListener = listener;
    }

    public void setmDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchable && doubleTapListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            doubleTapListener.onDoubleTapEvent(event);
        }
        return touchable;
    }

    public void cleanUp() {
        params = null;
    }
}

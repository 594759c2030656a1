// Stand-in for the dewarp library's GL view (a native fish-eye renderer): a plain SurfaceView
// that keeps its dewarp type and centre.
package com.vatics.dewarp;

import android.content.Context;
import android.view.SurfaceView;

public class GL2JNIView extends SurfaceView {
    public enum FecType {GENERAL_180VR, GENERAL_360VR, FISHEYE_360VR, NO_DEWARP}

    private FecType fecType = FecType.NO_DEWARP;
    private FecCenter fecCenter;

    public GL2JNIView(Context context) {
        super(context);
    }

    public void setFecParams(FecType type, FecCenter center) {
        fecType = type;
        fecCenter = center;
    }

    public void cleanUp() {
        fecCenter = null;
    }
}

/*
 * Turns a decoded fisheye frame struct into rendering parameters: a FishEyeVidType plus center,
 * radius, image size and two-lens layout values. The frame constructor dispatches on the struct's
 * class to a single loader, and each loader sets only the fields its struct provides, leaving the
 * rest at Java defaults. isSurfaceViewMatched uses the video type and splice direction to decide
 * whether a given render view can show the video. equals lets callers detect when the parameters
 * have changed, and hasOffset reports whether usable circle geometry is present.
 */
package com.manager.device.fisheye;

import android.util.Log;
import android.view.SurfaceView;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.vatics.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.xmgl.vrsoft.VRSoftGLView;

/**
 * 描述: 视频参数
 *
 */
public class FishEyeParams {

    /**
     * Set by the constructors; the frame constructor leaves it null when the struct is none of the
     * four handled classes.
     */
    private FishEyeVidType vidType;//普通视频  全景视频
    public int xCenter;
    public int yCenter;
    public int radius;//上下同心圆环的高度-半径
    /**
     * Set only by loadTwoLensesFrame; in isSurfaceViewMatched, -1 selects GLSurfaceView20 and any
     * other value selects VRSoftGLView.
     */
    private int spliceDirection;//双目串口显示
    /**
     * Compared in equals but not read anywhere else here.
     */
    private int switchType;//双目显示单个的角度
    public int imageWidth;
    public int imageHeight;
    public int cameraType;          // 镜头类型
    /**
     * True only for a software frame with lens type 6 and complete geometry.
     */
    public boolean isSupportFollow; // 180度图，是否可以跟随手机方向

    /**
     * Builds parameters for a known video type with no geometry; every offset and size is zero, so
     * hasOffset returns false.
     */
    public FishEyeParams(FishEyeVidType vidType) {
        this.vidType = vidType;
        this.xCenter = 0;
        this.yCenter = 0;
        this.radius = 0;
        this.imageWidth = 0;
        this.imageHeight = 0;
    }

    /**
     * A null frame or a struct of any other class matches no branch, so every field keeps its
     * default, including a null vidType.
     */
    public FishEyeParams(SDK_FishEyeFrame fisheyeFrame) {
        if (fisheyeFrame instanceof SDK_FishEyeFrameSW) {
            loadSwFrame((SDK_FishEyeFrameSW) fisheyeFrame);
        } else if (fisheyeFrame instanceof SDK_FishEyeFrameHW) {
            loadHwFrame((SDK_FishEyeFrameHW) fisheyeFrame);

        } else if (fisheyeFrame instanceof SDK_FishEyeFrameCM) {
            loadCmFrame((SDK_FishEyeFrameCM) fisheyeFrame);
        } else if (fisheyeFrame instanceof SDK_TwoLensesInOne) {
            loadTwoLensesFrame((SDK_TwoLensesInOne) fisheyeFrame);
        }
    }

    private void loadSwFrame(SDK_FishEyeFrameSW fisheyeFrame) {
        this.vidType = lensTypeToVidType(fisheyeFrame.st_1_lensType);
        // Geometry is kept only when the lens type maps to a non-general type and all five values
        // are positive; a center x of 0, for example, clears every value, so partial geometry is
        // never stored.
        if (this.vidType != FishEyeVidType.GENERAL_VIDEO
                && fisheyeFrame.st_2_centerOffsetX > 0
                && fisheyeFrame.st_3_centerOffsetY > 0
                && fisheyeFrame.st_4_radius > 0
                && fisheyeFrame.st_5_imageWidth > 0
                && fisheyeFrame.st_6_imageHeight > 0) {
            this.xCenter = fisheyeFrame.st_2_centerOffsetX;
            this.yCenter = fisheyeFrame.st_3_centerOffsetY;
            this.radius = fisheyeFrame.st_4_radius;
            this.imageWidth = fisheyeFrame.st_5_imageWidth;
            this.imageHeight = fisheyeFrame.st_6_imageHeight;
            this.isSupportFollow = fisheyeFrame.st_1_lensType == 6;
        } else {
            this.xCenter = 0;
            this.yCenter = 0;
            this.radius = 0;
            this.imageWidth = 0;
            this.imageHeight = 0;
        }
    }

    /**
     * Only the scene byte is read; the center, radius and size are reset to zero.
     */
    private void loadHwFrame(SDK_FishEyeFrameHW fisheyeFrame) {
        this.vidType = sceneToVidType(fisheyeFrame.st_0_secene);
        this.xCenter = 0;
        this.yCenter = 0;
        this.radius = 0;
        this.imageWidth = 0;
        this.imageHeight = 0;
    }

    /**
     * Only the camera type is copied; geometry and size stay at their defaults.
     */
    private void loadCmFrame(SDK_FishEyeFrameCM fisheyeFrame) {
        this.vidType = FishEyeVidType.GENERAL_DISTORTION;
        this.cameraType = fisheyeFrame.st_0_camera;
    }

    private void loadTwoLensesFrame(SDK_TwoLensesInOne fisheyeFrame) {
        this.vidType = FishEyeVidType.TWO_LENSES_IN_ONE;
        this.spliceDirection = fisheyeFrame.st_0_spliceDirection;
        this.switchType = fisheyeFrame.st_3_switchType;
        // Storing the image size here lets equals detect a size change between two-lens frames.
        this.imageWidth = fisheyeFrame.getWidth();
        this.imageHeight = fisheyeFrame.getHeight();
    }

    /**
     * Lens types 4 and 5, and any value outside 0–9, fall to the default and are treated like 0 as
     * GENERAL_VIDEO.
     */
    private static FishEyeVidType lensTypeToVidType(int lensType) {
        switch (lensType) {
            case 0:
                return FishEyeVidType.GENERAL_VIDEO;

            case 1:
            case 2:
                return FishEyeVidType.GENERAL_360VR;

            case 3:
            case 6:
                return FishEyeVidType.GENERAL_180VR;
            case 7:
                return FishEyeVidType.SINGLE_PIP;

            case 8:
            case 9:
                return FishEyeVidType.PIP_TWO_IN_ONE;

            default:
                return FishEyeVidType.GENERAL_VIDEO;
        }

    }

    /**
     * Only scene 12 gives FISHEYE_360VR; every other scene is treated as plain video.
     */
    private static FishEyeVidType sceneToVidType(int scene) {
        switch (scene) {
            case 12:
                return FishEyeVidType.FISHEYE_360VR;

            default: // 跟通用一致；
                return FishEyeVidType.GENERAL_VIDEO;
        }
    }

    public int getSpliceDirection() {
        return spliceDirection;
    }

    /**
     * All five values must be positive; because loadSwFrame sets either all of them or none, for
     * software frames this matches whether the geometry was accepted.
     */
    public boolean hasOffset() {
        return xCenter > 0 && yCenter > 0 && radius > 0
                && imageWidth > 0 && imageHeight > 0;
    }

    public FishEyeVidType getVidType() {
        return vidType;
    }

    /**
     * 判断传入的view可不可以绑定当前的视频类型
     *
     * @param surfaceView
     * @return true:  可以绑定, false: 不能绑定
     */
    public boolean isSurfaceViewMatched(SurfaceView surfaceView) {
        Log.e("XMMOnPlay", "vidType:" + vidType);
        Log.e("XMMOnPlay", "spliceDirection:" + spliceDirection);
        // A null view never matches, whatever the video type.
        if (surfaceView == null) {
            return false;
        }
        // For a two-lens frame, a splice direction of 0 matches only VRSoftGLView, while -1
        // matches only GLSurfaceView20.
        if (vidType == FishEyeVidType.TWO_LENSES_IN_ONE) {
            if (spliceDirection == -1) {
                if (surfaceView instanceof GLSurfaceView20) {
                    Log.e("XMMOnPlay", "GLSurfaceView20");
                    return true;
                }
            } else {
                if (surfaceView instanceof VRSoftGLView) {
                    Log.e("XMMOnPlay", "VRSoftGLView");
                    return true;
                }
            }
        } else if (vidType == FishEyeVidType.GENERAL_VIDEO) {
            if (surfaceView instanceof GLSurfaceView20) {
                Log.e("XMMOnPlay", "GLSurfaceView20");
                return true;
            }
        } else if (vidType == FishEyeVidType.GENERAL_180VR ||
                vidType == FishEyeVidType.GENERAL_360VR ||
                vidType == FishEyeVidType.SINGLE_PIP ||
                vidType == FishEyeVidType.PIP_TWO_IN_ONE) {
            // The flattened VR and picture-in-picture types accept either VRSoftGLView or
            // GL2JNIView.
            if (surfaceView instanceof VRSoftGLView) {
                Log.e("XMMOnPlay", "VRSoftGLView");
                return true;
            }
            if (surfaceView instanceof GL2JNIView) {
                Log.e("XMMOnPlay", "GL2JNIView");
                return true;
            }
        } else if (vidType == FishEyeVidType.GENERAL_DISTORTION) {
            if (surfaceView instanceof VRSoftGLView) {
                Log.e("XMMOnPlay", "VRSoftGLView");
                return true;
            }
        } else {
            // Reached by the FISHEYE_* types, UNSTEED, NO_DEWARP and a null vidType; only
            // GL2JNIView matches these.
            if (surfaceView instanceof GL2JNIView) {
                Log.e("XMMOnPlay", "GL2JNIView");
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the type, geometry, splice direction, switch type and size; cameraType and
     * isSupportFollow are not part of the comparison.
     */
    @Override
    public boolean equals(Object otherParams) {
        if (otherParams == null) {
            return false;
        }
        FishEyeParams other = (FishEyeParams) otherParams;
        return this.vidType == other.vidType
                && this.xCenter == other.xCenter
                && this.yCenter == other.yCenter
                && this.radius == other.radius
                && this.spliceDirection == other.spliceDirection
                && this.switchType == other.switchType
                && this.imageWidth == other.imageWidth
                && this.imageHeight == other.imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}

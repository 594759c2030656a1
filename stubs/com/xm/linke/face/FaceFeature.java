// Stand-in for the face-detection library's result type (named in the camera view's callback).
package com.xm.linke.face;

public class FaceFeature {
}

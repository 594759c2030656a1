/*
 * The source size has getters and setters, the destination size has setters only and fps has a
 * getter only, so fps cannot be set and the destination size cannot be read through this class.
 * All five are ints with no checks.
 */
package com.lib.sdk.bean.encode;

/**
 * Video stream of a video talk: the camera's source size, the size the device receives and the
 * frame rate sent.
 */
public class EncodeVideoBean {
    private int srcwidth;
    private int srcheight;
    private int dstwidth;
    private int dstheight;
    private int fps;

    public int getSrcwidth() {
        return srcwidth;
    }

    public void setSrcwidth(int srcwidth) {
        this.srcwidth = srcwidth;
    }

    public int getSrcheight() {
        return srcheight;
    }

    public void setSrcheight(int srcheight) {
        this.srcheight = srcheight;
    }

    public void setDstwidth(int dstwidth) {
        this.dstwidth = dstwidth;
    }

    public void setDstheight(int dstheight) {
        this.dstheight = dstheight;
    }

    public int getFps() {
        return fps;
    }
}

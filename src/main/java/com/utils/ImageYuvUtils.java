/*
 * Copies each of the three planes pixel by pixel into one I420 array, rotating as it goes. The row
 * and pixel strides let it read padded rows and the interleaved chroma that some devices deliver.
 */
package com.utils;

import android.media.Image;

import java.nio.ByteBuffer;

/** Turns camera frames (YUV_420_888 images) into the byte layouts a device takes. */
public class ImageYuvUtils {

    /**
     * The frame as planar I420 (Y, then U, then V; type 0, the YUV data type of video talk),
     * turned clockwise by rotation degrees (0, 90, 180 or 270), so that a turn of 90 or 270 swaps
     * width and height. Row and pixel strides of the planes are honoured.
     */
    public static byte[] getBytesFromImageAsType(Image image, int type, int rotation) {
        if (type != 0) {
            throw new IllegalArgumentException("unsupported type " + type);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        // I420 takes 1.5 bytes per pixel: a 640x480 frame needs 460800 bytes, with Y taking 307200
        // and U and V 76800 each.
        byte[] out = new byte[width * height * 3 / 2];
        int offset = 0;
        for (int i = 0; i < 3; i++) {
            // Y is full size; U and V are half size in each direction.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int to;
                    switch (rotation) {
                        case 90:
                            // A clockwise quarter turn: the plane becomes w rows of h bytes, and
                            // source row y becomes column h-1-y. For w=4, h=2, pixel (0,0) lands
                            // at index 1, the top right.
                            to = x * h + (h - 1 - y);
                            break;
                        case 180:
                            to = (h - 1 - y) * w + (w - 1 - x);
                            break;
                        case 270:
                            // Three clockwise quarter turns: (0,0) of a 4x2 plane lands at index
                            // 6, which is row 3, column 0.
                            to = (w - 1 - x) * h + y;
                            break;
                        default:
                            // Any other rotation value is copied without turning.
                            to = y * w + x;
                            break;
                    }
                    out[offset + to] = buffer.get(y * rowStride + x * pixelStride);
                }
            }
            // U follows Y, and V follows U.
            offset += w * h;
        }
        return out;
    }
}

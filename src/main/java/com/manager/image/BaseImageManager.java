/*
 * An empty class whose nested listener interface declares no methods.
 */
package com.manager.image;

/** Image loading of the SDK. */
public class BaseImageManager {
    public interface OnImageManagerListener {
    }
}

/*
 * An implementation maps the uri it receives to the path of a thumbnail it makes.
 */
package com.xm.ui.widget.XImages;

/**
 * Makes the thumbnail of a file the list cannot decode itself, and returns its path.
 */
public interface IOnFileThumbnail {
    String Thumbnail(String uri);
}

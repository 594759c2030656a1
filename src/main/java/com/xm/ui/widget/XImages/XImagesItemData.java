/*
 * The fields are plain and public. parent is package-private, so only classes in this package link
 * an item to its DayGroup.
 */
package com.xm.ui.widget.XImages;

/**
 * One image of the list: its day, its time in seconds, its file, the caller's data and its day group.
 */
public class XImagesItemData {
    public int mDays;
    public long mSeconds;
    public String mFilePath;
    public Object mUserObj;
    XImagesListAdapter.DayGroup parent;
}

/*
 * Shows a slice of XImagesListAdapter's items in one grid: Update sets the slice and refreshes the
 * grid, and the list adapter draws every cell. getItem and getItemId return list-wide positions,
 * which are startPos plus the cell's position.
 */
package com.xm.ui.widget.XImages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * One row of the image list: a grid showing count items of the list from startPos on.
 */
public class XImagesGridViewAdt extends BaseAdapter {
    private final XImagesListAdapter listAdapter;
    private int startPos;
    private int count;

    public XImagesGridViewAdt(GridView gridView, XImagesListAdapter listAdapter, Context context, int numColumns, int itemSize) {
        this.listAdapter = listAdapter;
        gridView.setNumColumns(numColumns);
        gridView.setColumnWidth(itemSize);
    }

    /**
     * Until the first call, count is 0 and the grid is empty. Update(8, 4) shows list items 8 to
     * 11.
     */
    public void Update(int startPos, int count) {
        this.startPos = startPos;
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return startPos + position;
    }

    @Override
    public long getItemId(int position) {
        return startPos + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell position and startPos are passed to the list adapter as two values, not as
        // their sum.
        return listAdapter.getView(position, startPos, convertView, parent);
    }
}

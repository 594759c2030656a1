/*
 * Arranges video windows in a grid inside a vertical LinearLayout and turns gestures and D-pad
 * keys on them into selection and single-window changes. setViewCount builds one horizontal
 * LinearLayout per row of RelativeLayout cells, then fills each cell with a MultiWinView carrying
 * the cell's id, so ids run from 0 to n-1 in row-major order. The windows report gestures, keys
 * and focus back to this class, which tracks the highlighted window in selectedId, swaps frame
 * backgrounds and forwards each event with the window id to an OnMultiWndListener. A double tap or
 * the D-pad center key hides every other cell to show one window, and another double tap restores
 * the grid. setViewCount must run before the per-window setters, which otherwise add nothing.
 */
package com.xm.ui.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class MultiWinLayout extends LinearLayout implements
        MultiWinView.OnViewSimpleGestureListener, View.OnKeyListener,
        MultiWinView.OnChildFocusListener {
    public static final int MAX_WND_COUNT = 4;
    /**
     * Indices into frameBgs for the plain frame and for the highlighted frame of the selected
     * window.
     */
    public static final int FRAME_BG_NORMAL = 0;
    public static final int FRAME_BG_SEL = 1;

    public static final int DEFAULT_WND_COUNT = 1;

    /**
     * Receives events from the grid, each tagged with the window id; isDisableToChangeWndSize lets
     * the receiver stop a double tap from toggling single-window mode for that window.
     */
    public static interface OnMultiWndListener {

        public boolean onDoubleTap(View view, MotionEvent e);

        /**
         * isSingleWnd tells whether one window currently fills the layout.
         */
        public boolean onSingleTapConfirmed(int id, MotionEvent e,
                                            boolean isSingleWnd);

        public boolean onSelectedWnd(int id, MotionEvent e,
                                     boolean selected);

        public boolean onSingleWnd(int id, MotionEvent e,
                                   boolean isSingleWnd); // 单窗口与多窗口切换时的回调

        public void onLongPress(View view, MotionEvent e);

        public void onFling(View view, MotionEvent e1, MotionEvent e2,
                            float velocityX, float velocityY);

        public boolean onSingleTapUp(int id, MotionEvent e,
                                     boolean isSingleWnd);

        public boolean onTouchEvent(int id, MotionEvent e);

        public boolean isDisableToChangeWndSize(int id);

    }

    /**
     * Also gets D-pad keys that land on the already selected window and are not used to move the
     * selection, with isperform set to true.
     */
    public static interface OnMultiWndKeyListener extends OnMultiWndListener {
        public boolean onKey(int keyCode, KeyEvent event, boolean isperform);

    }

    /**
     * Optional; every forward checks it for null first.
     */
    private OnMultiWndListener wndListener;
    private int wndCount;
    /**
     * True while one window fills the layout, and always true for a one-window layout.
     */
    private boolean singleWnd = false;
    /**
     * Cells indexed as [row][column]. A cell's id is row*rowCount+column, which matches the
     * id/columnCount and id%columnCount lookups because rowCount is either 1 or equal to
     * columnCount.
     */
    private RelativeLayout[][] layouts;
    private TextView[][] titleViews;
    /**
     * Windows indexed by id, one per cell; null after clearViews.
     */
    private MultiWinView[] wnds;
    private int rowCount, columnCount;
    /**
     * Drawable ids for the normal and selected frames. Only the two-argument constructor fills
     * them, so the other constructors leave both at 0, which removes the background when applied.
     */
    private int[] frameBgs = new int[2];


    public MultiWinLayout(Context context) {
        super(context);
    }

    public MultiWinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in drawables apply when the XML leaves an attribute out.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MultiWinLayout);
        frameBgs[FRAME_BG_NORMAL] = a.getResourceId(
                R.styleable.MultiWinLayout_NormalFrameBg,
                R.drawable.wnd_margin_normal);
        frameBgs[FRAME_BG_SEL] = a.getResourceId(
                R.styleable.MultiWinLayout_SelectedFrameBg,
                R.drawable.wnd_margin_selected);
    }


    public MultiWinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiWinLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ViewGroup[] initWnds() {
        // An existing array is reused; clearViews nulls it, so a new count gets an array of the
        // new size.
        if (wnds == null)
            wnds = new MultiWinView[wndCount];

        for (int i = 0; i < wndCount; i++) {
            // Row-major mapping: with 2 columns, window 3 goes to row 1, column 1.
            RelativeLayout wnd = layouts[i / columnCount][i % columnCount];
            wnds[i] = new MultiWinView(getContext());
            wnds[i].setId(wnd.getId());// id与父布局的id相同
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            wnd.addView(wnds[i], param);
            // This layout receives every gesture, key and child-focus callback of the window.
            wnds[i].setOnViewSimpleGestureListener(this);
            wnds[i].setOnDispatchKeyListener(this);
            wnds[i].setOnChildFocusListener(this);
            wnds[i].setPadding(2, 2, 2, 2);
            wnds[i].setFocusable(true);
        }

        return wnds;
    }

    /**
     * 工具条
     */
    public void addTitleBar(int index, ViewGroup view) {
        // The bar goes into the window view itself, at its top since no placement rule is set; it
        // needs setViewCount first.
        if (index < wndCount) {
            RelativeLayout wnd = wnds[index];
            if (wnd != null) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                wnd.addView(view, param);
            }
        }
    }

    public View addTitleBar(int index, int resId) {
        // Returns null for an out-of-range index or resId 0. The view is inflated without a
        // parent, so it takes the MATCH_PARENT by WRAP_CONTENT params below; if the window is
        // missing, the view is returned unattached.
        if (index < wndCount && resId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(resId, null);
            RelativeLayout wnd = wnds[index];
            if (wnd != null) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                wnd.addView(view, param);
            }

            return view;
        }
        return null;
    }

    private void clearViews() {
        try {
            // Empties the cells, then the rows, then this layout, so every child is detached; any
            // exception is logged and swallowed.
            if (layouts != null) {
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        RelativeLayout layout = layouts[i][j];
                        if (layout != null) {
                            layout.removeAllViews();
                        }
                    }
                }
            }
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup group = (ViewGroup) getChildAt(i);
                if (group != null) {
                    group.removeAllViews();
                }
            }
            removeAllViews();
            // Makes initWnds allocate a fresh array sized for the next count.
            wnds = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换通道时，更新显示的list,同时将新添加的通道切换到单窗口
     *
     * @param index
     */
    public void changeChannel(int index) {
        // Acts only in single-window mode of a multi-window layout: index becomes selected and
        // only its cell stays shown, while the frame backgrounds are left unchanged.
        if (wndCount > 1 && singleWnd) {
            selectedId = index;
            updateVisibility(index, View.GONE);
        }
    }

    public int getSelectedId() {
        // A negative value reads as window 0.
        return selectedId < 0 ? 0 : selectedId;
    }

    public ViewGroup getWnd(int id) {
        // An id at or beyond wndCount gives null, as does a layout with no windows yet.
        if (wnds != null && id < wndCount)
            return wnds[id];

        return null;
    }

    @Override
    public boolean isNeedInterceptTouchEvent(View view) {
        // True for every window except the selected one.
        return selectedId != view.getId();
    }

    public boolean isSingleWnd() {
        return singleWnd;
    }

    public boolean isSupportMoreWnd() {
        return wndCount > 1;
    }

    @Override
    public boolean onDoubleTap(final View wnd, MotionEvent e) {
        // A veto from the listener stops both the toggle and the forwarded double tap.
        if (wndListener != null
                && wndListener.isDisableToChangeWndSize(wnd.getId()))
            return false;
        if (wndCount > 1) {// 非单窗口时
            // Leaving single mode gives the cell the built-in selected frame rather than frameBgs
            // and shows all cells again; entering it removes the cell's frame and hides the other
            // cells.
            if (singleWnd) {
                layouts[wnd.getId() / columnCount][wnd.getId() % columnCount]
                        .setBackgroundResource(R.drawable.wnd_margin_selected);
                updateVisibility(wnd.getId(), View.VISIBLE);
                singleWnd = false;
                if (wndListener != null) {
                    wndListener.onSingleWnd(wnd.getId(), e, false);

                }
            } else {
                layouts[wnd.getId() / columnCount][wnd.getId() % columnCount]
                        .setBackgroundResource(0);
                updateVisibility(wnd.getId(), View.GONE);
                singleWnd = true;
                if (wndListener != null) {
                    wndListener.onSingleWnd(wnd.getId(), e, true);

                }
            }
        }
        // Forwarded even for a one-window layout; e is null when the tap comes from the D-pad
        // center key.
        if (wndListener != null)
            wndListener.onDoubleTap(wnd, e);
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(View view, MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(View view, MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(View view, MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        if (wndListener != null)
            wndListener.onFling(view, e1, e2, velocityX, velocityY);
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key releases act, so each press is handled once, and false is always returned, so
        // the key is never consumed here.
        if (event.getAction() != KeyEvent.ACTION_UP)
            return false;
        // The reporting view's parent carries the window id.
        boolean isSameWnd = selectedId == ((View) view.getParent()).getId();
        System.out.println("isSameWnd:" + ((View) view.getParent()).getId()
                + "action:" + event.getAction());
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isSameWnd) {
                    if (wndListener instanceof OnMultiWndKeyListener)
                        ((OnMultiWndKeyListener) wndListener).onKey(keyCode,
                                event, true);
                }
                // Up and down always select the reporting window, after the key listener has seen
                // the key if that window was already selected.
                this.onSingleTapUp((View) view.getParent(), null);

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isSameWnd) {
                    // 若当前View是左边第一个的个,并且选中的不是最后一个，那么请求上一个的CHILD获取焦点
                    if (selectedId > 0 && selectedId % rowCount == 0) {
                        // rowCount serves as the row width here. In a 2 by 2 grid, selected 2
                        // moves to 1; in one row of 3, selected 2 also moves to 1, since every id
                        // is a multiple of 1. Any other case goes to the key listener.
                        this.getWnd(selectedId - 1).requestFocus();
                        this.onSingleTapUp(
                                (View) this.getWnd(selectedId - 1).getParent(),
                                null);
                    } else {
                        if (wndListener instanceof OnMultiWndKeyListener)
                            ((OnMultiWndKeyListener) wndListener).onKey(
                                    keyCode, event, true);
                    }
                } else
                    this.onSingleTapUp((View) view.getParent(), null);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isSameWnd) {
                    // 若下一个窗口存在且位于行首，那么请求下一个的CHILD获取焦点
                    if (selectedId + 1 < wndCount
                            && (selectedId + 1) % rowCount == 0) {
                        // In a 2 by 2 grid, selected 1 moves to 2, the start of the next row;
                        // selected 3 has no next window, so the key goes to the key listener.
                        this.getWnd(selectedId + 1).requestFocus();
                        this.onSingleTapUp(
                                (View) this.getWnd(selectedId + 1).getParent(),
                                null);
                    } else {
                        if (wndListener instanceof OnMultiWndKeyListener)
                            ((OnMultiWndKeyListener) wndListener).onKey(
                                    keyCode, event, true);
                    }
                } else
                    this.onSingleTapUp((View) view.getParent(), null);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The center key only enters single mode; in single mode it does nothing, so
                // leaving needs a double tap.
                if (view.isFocused() && !singleWnd) {
                    this.onDoubleTap((View) view.getParent(), null);
                }

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLongPress(View view, MotionEvent e) {
        if (wndListener != null)
            wndListener.onLongPress(view, e);
    }

    @Override
    public void onRequestChildFocus(View child, View focused) {
        System.out.println("onRequestChildFocus:" + child.getId() + " "
                + focused.getId());
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction,
                                               Rect previouslyFocusedRect) {
        // Returning false reports that no descendant took focus, without searching the children.
        System.out.println("onRequestFocusInDescendants:" + direction);
        return false;
    }

    @Override
    public boolean onScroll(View view, MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(View view, MotionEvent e) {
        // Forwards the window id and the current mode.
        if (wndListener != null)
            wndListener.onSingleTapConfirmed(view.getId(), e, singleWnd);
        return false;
    }

    /**
     * Id of the highlighted window; setViewCount resets it to 0.
     */
    private int selectedId;

    @Override
    public boolean onSingleTapUp(View wnd, MotionEvent e) {
        // The listener always hears the tap first; the selection changes only in grid mode and
        // only for a different window.
        if (wndListener != null)
            wndListener.onSingleTapUp(wnd.getId(), e, singleWnd);
        if (selectedId != wnd.getId()) {
            if (!singleWnd) {
                // 非单窗口时才触发
                wnd.setBackgroundResource(frameBgs[FRAME_BG_SEL]);
                if (wndListener != null)
                    wndListener.onSelectedWnd(wnd.getId(), e, true);

                if (selectedId >= 0) {
                    layouts[selectedId / columnCount][selectedId % columnCount]
                            .setBackgroundResource(frameBgs[FRAME_BG_NORMAL]);
                    if (wndListener != null)
                        wndListener.onSelectedWnd(selectedId, e, false);
                }

                selectedId = wnd.getId();
                System.out.println("selectedId:"+selectedId);
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent e) {
        // Raw touches go on with the window id, and false is returned.
        if (wndListener != null)
            wndListener.onTouchEvent(view.getId(), e);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void release() {
        // Removes the views but keeps the listener and wndCount; setViewCount rebuilds the grid.
        clearViews();
    }

    public void setDevName(int index, View nameView) {
        try {
            // With an out-of-range index or no grid yet, nothing is added; any exception is
            // logged, not thrown.
            if (layouts == null || index >= wndCount)
                return;
            RelativeLayout wnd = layouts[index / columnCount][index % columnCount];

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // View.NO_ID is -1, the same value as RelativeLayout.TRUE, so this turns the rule on.
            // The label sits top-left, 10 px in, and is added after the window, so it draws above
            // it.
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);
            param.setMargins(10, 10, 0, 0);
            wnd.addView(nameView, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnMultiWndListener(OnMultiWndListener listener) {
        wndListener = listener;
    }

    public void setPlayMsgView(int index, View msg) {
        try {
            if (layouts == null || index >= wndCount)
                return;
            RelativeLayout wnd = layouts[index / columnCount][index % columnCount];
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Bottom-left, 10 px from the left and bottom edges.
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, View.NO_ID);
            param.setMargins(10, 0, 0, 10);
            wnd.addView(msg, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPlayView(int index, ViewGroup playView) {
        try {
            if (layouts == null || index >= wndCount)
                return;
            RelativeLayout wnd = layouts[index / columnCount][index % columnCount];
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Fills the cell and, being added after the window, draws over it.
            param.addRule(RelativeLayout.CENTER_IN_PARENT, View.NO_ID);
            wnd.addView(playView, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the whole grid: 2 or 3 windows give 1 row of that many columns, any other count a
     * square of floor(sqrt(n)), so 4 gives 2 by 2.
     */
    public ViewGroup[] setViewCount(int wndCount) {
        // Old views are dropped first. The grid always starts with window 0 selected, and it is in
        // single mode only for a count of 1.
        clearViews();
        selectedId = 0;
        this.wndCount = wndCount;
        singleWnd = wndCount == 1;
        if (wndCount == 2 || wndCount == 3) {
            rowCount = 1;
            columnCount = wndCount;
        } else {
            rowCount = columnCount = (int) Math.sqrt(wndCount);
        }
        layouts = new RelativeLayout[rowCount][columnCount];
        titleViews = new TextView[rowCount][columnCount];
        this.setOrientation(VERTICAL);
        // Weight 1 per row against weightSum rowCount, and per cell against columnCount, splits
        // the space evenly.
        this.setWeightSum(rowCount);
        for (int i = 0; i < rowCount; i++) {
            LayoutParams param2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            layout.setWeightSum(columnCount);
            param2.weight = 1;
            for (int j = 0; j < columnCount; j++) {
                LayoutParams param3 = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                param3.weight = 1;
                layouts[i][j] = new RelativeLayout(getContext());
                // Row-major id, so row 1, column 0 of a 2 by 2 grid is 2; the window added later
                // copies it.
                layouts[i][j].setId(i * rowCount + j);
                layouts[i][j].setBackgroundColor(Color.BLACK);
                layouts[i][j].setFocusable(true);
                layouts[i][j].requestFocus();
                // Frames are used only in grid mode, with cell 0 highlighted to match selectedId
                // 0; a single window keeps the black background.
                if (!singleWnd)
                    if (i == 0 && j == 0)
                        layouts[i][j]
                                .setBackgroundResource(frameBgs[FRAME_BG_SEL]);
                    else
                        layouts[i][j]
                                .setBackgroundResource(frameBgs[FRAME_BG_NORMAL]);
                // The gray caption with small white text is added before the window, so the window
                // draws over it.
                titleViews[i][j] = new TextView(getContext());
                titleViews[i][j].setBackgroundColor(getContext().getResources()
                        .getColor(R.color.wnd_cover_gray));
                titleViews[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        XUtils.sp2px(getContext(), R.dimen.small_text_size));
                titleViews[i][j].setTextColor(getContext().getResources()
                        .getColor(R.color.white));
                RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                param4.addRule(RelativeLayout.CENTER_IN_PARENT);
                layouts[i][j].addView(titleViews[i][j]);
                layout.addView(layouts[i][j], param3);
            }
            this.addView(layout, param2);
        }
        // Returns the windows in id order.
        return initWnds();
    }

    private void updateVisibility(int wndId, int visibility) {
        // Example with 2 by 2 and wndId 3 set to GONE: row 0, cell 2 and their windows go GONE,
        // while row 1 and cell 3 stay VISIBLE. With VISIBLE, everything is shown again.
        for (int i = 0; i < getChildCount(); i++) {
            int row = wndId / columnCount;

            ViewGroup group = (ViewGroup) getChildAt(i);
            if (group != null) {
                for (int j = 0; j < group.getChildCount(); j++) {
                    View view = group.getChildAt(j);
                    if (view.getId() != wndId) {
                        view.setVisibility(visibility);
                        if (visibility == View.VISIBLE) {
                            // The window and its direct children follow the cell, so title bars
                            // inside it change too.
                            this.setChildrenVisibility(wnds[i * rowCount + j],
                                    View.VISIBLE);
                            wnds[i * rowCount + j].setVisibility(View.VISIBLE);
                        } else {
                            this.setChildrenVisibility(wnds[i * rowCount + j],
                                    View.GONE);
                            wnds[i * rowCount + j].setVisibility(View.GONE);
                        }
                    } else {

                        // The target cell is forced visible whatever visibility was requested.
                        view.setVisibility(View.VISIBLE);
                        this.setChildrenVisibility(wnds[i * rowCount + j],
                                View.VISIBLE);
                        wnds[i * rowCount + j].setVisibility(View.VISIBLE);
                    }

                }
                if (i != row) {
                    group.setVisibility(visibility);
                } else {
                    group.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setChildrenVisibility(ViewGroup group, int visibility) {
        // Only direct children change, not the group itself or deeper levels.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != null)
                child.setVisibility(visibility);
        }
    }
}

/*
 * Lays adapter items out in one horizontal row and scrolls them by a pixel offset. It creates only
 * the item views that overlap the visible width and reuses views that scroll off either edge.
 * Touch gestures go to a GestureDetector whose listener either moves mNextX or starts the
 * Scroller, and then requests a layout. onLayout clamps mNextX to [0, maxX], drops offscreen
 * children, adds new ones at either edge and shifts every child by the change from mCurrentX. A
 * gesture state code and an optional OnCurrPosListener report the scroll position on touch-down,
 * drag, tap and release.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.xm.ui.widget.listener.OnCurrPosListener;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> implements View.OnTouchListener {
    protected ListAdapter mAdapter;
    /**
     * Scroll offset that the children are currently laid out for; onLayout sets it to mNextX at
     * the end of each pass.
     */
    protected int mCurrentX;
    /**
     * Target scroll offset for the next layout pass, moved by drag distance or read from the
     * Scroller, then clamped to [0, maxX] in onLayout.
     */
    protected int mNextX;
    /**
     * Largest allowed offset; it stays Integer.MAX_VALUE until fillRight has measured the last
     * adapter item, so scrolling right has no bound until then.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child; positionChildren shifts it by dx, and adding or removing
     * a left-hand child moves it by that child's width.
     */
    private int leftEdge = 0;
    private GestureDetector gestureDetector;
    protected Scroller mScroller;
    /**
     * Views removed at either edge, passed back to the adapter as the convertView when new items
     * are created.
     */
    private Queue<View> recycler = new LinkedList<>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private boolean dataChanged = false;
    private OnCurrPosListener currPosListener = null;
    private int wndWidth;//窗口宽
    /**
     * Monitor held while gestures, scrollTo, the data observer and onLayout change dataChanged,
     * mNextX or the Scroller.
     */
    private byte[] lock = new byte[1];//锁

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // resetState creates the Scroller and the GestureDetector, so it must run before any touch
        // or layout reaches them.
        resetState();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event even when a child consumed it; the result is true if
        // either side handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);

        return handled;
    }

    /**
     * Reads the Scroller's position rather than mNextX; this is the value every OnCurrPosListener
     * callback receives.
     */
    public synchronized int getCurrX() {
        return mScroller.getCurrX();
    }

    public int getGestureType() {
        return gestureType;
    }

    protected boolean onDown(MotionEvent e) {
        // Stops any running fling or scrollTo animation so that a new touch holds the list where
        // it is.
        this.mScroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (lock) {
            // The velocity is negated, so a leftward fling raises the offset; the horizontal range
            // is limited to 0..maxX.
            this.mScroller.fling(this.mNextX, 0, (int) -velocityX, 0, 0, this.maxX, 0, 0);

            this.requestLayout();
            return true;
        }
    }

    /**
     * Each pass moves the children from mCurrentX to mNextX; while the Scroller still runs,
     * another requestLayout is posted, so the animation advances one layout at a time.
     */
    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.mAdapter == null) {
            return;
        }

        synchronized (lock) {

            // After a data change the children and counters are reset, but the old offset becomes
            // the target, so the rebuilt list reopens at the same scroll position.
            if (this.dataChanged) {
                int oldCurrentX = this.mCurrentX;
                this.resetState();
                this.removeAllViewsInLayout();
                this.mNextX = oldCurrentX;
                this.dataChanged = false;
            }
        }

        // computeScrollOffset advances the animation, and its current x becomes the new target.
        if (this.mScroller.computeScrollOffset()) {
            int scrollx = this.mScroller.getCurrX();

            this.mNextX = scrollx;
        }

        // Clamping at either end also stops the animation, which ends the posted relayout loop.
        if (this.mNextX <= 0) {
            this.mNextX = 0;
            this.mScroller.forceFinished(true);
        }

        if (this.mNextX >= this.maxX) {
            this.mNextX = this.maxX;
            this.mScroller.forceFinished(true);
        }

        // dx is how far the children shift on screen: with mCurrentX 100 and mNextX 130, dx is -30
        // and every child moves 30 px left. Removing runs before filling so that dropped views can
        // be reused in the same pass.
        int dx = this.mCurrentX - this.mNextX;
        removeOffscreenViews(dx);
        fillBothSides(dx);
        positionChildren(dx);

        this.mCurrentX = this.mNextX;
        // post defers the next requestLayout until after the current pass has finished.
        if (!this.mScroller.isFinished()) {
            post(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        HorizontalListView.this.requestLayout();
                    }
                }
            });
        } else if (gestureType == 4) {
            if (currPosListener != null)
                currPosListener.onPos(getCurrX());
            gestureType = 2;
        }
    }

    public boolean mAlwaysOverrideTouch = true;

    /**
     * Runs as this view's own touch listener, which resetState sets, and only reports positions;
     * it returns false so that normal dispatch continues.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that arrives while the state is still scroll (5) reports the fixed value
            // -100 to the listener.
            if (gestureType == 5) {
                if (currPosListener != null)
                    currPosListener.onPos(-100);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ends a drag: reports the final position and the down/up pair, sets the state to
            // idle, and then reports the position again.
            if (gestureType == 5) {
                if (currPosListener != null) {
                    int currX = getCurrX();
                    currPosListener.onPos(currX);
                    currPosListener.onUp(downPos, currX);
                }
                gestureType = 2;

                if (currPosListener != null)
                    currPosListener.onPos(getCurrX());
            }
        }

        return handled;
    }

    /**
     * Adapter index of the item just left of the first child, so child i shows item firstPosition
     * + 1 + i; -1 means item 0 is the first child.
     */
    private int firstPosition = -1;
    /**
     * Adapter index of the next item to add on the right, one past the last child.
     */
    private int lastPosition = 0;

    public synchronized void scrollTo(int x) {
        synchronized (lock) {
            // Animates from the current target to x over the Scroller's default duration; onLayout
            // clamps every frame to [0, maxX].
            this.mScroller.startScroll(mNextX, 0, x - mNextX, 0);
            requestLayout();
        }
    }

    public void setOnCurrPosListener(OnCurrPosListener listener) {
        this.currPosListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * onChanged only flags the change so that the next onLayout rebuilds at the same offset, while
     * onInvalidated resets to offset 0 at once.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        public void onChanged() {
            //加锁
            synchronized (lock) {
                dataChanged = true;
                requestLayout();
            }
        }

        public void onInvalidated() {
            //加锁
            synchronized (lock) {
                reset();
            }
        }
    };
    /**
     * When false, onScroll swallows drags without moving; taps and long presses still work.
     */
    private boolean scrollEnabled = true;


    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Records the Scroller position at touch-down as downPos, which onUp later receives,
            // and stops any animation through the outer onDown.
            gestureType = 1;
            if (currPosListener != null) {
                downPos = getCurrX();
                currPosListener.onDown(downPos);
                currPosListener.onPos(downPos);
            }
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Hit-tests the children in screen coordinates; child i maps to adapter position
            // firstPosition + 1 + i.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (HorizontalListView.this.onItemLongClickListener != null) {
                        HorizontalListView.this.onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.mAdapter.getItemId(HorizontalListView.this.firstPosition + 1 + i));
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scrollEnabled) {
                return true;
            }

            synchronized (lock) {
                gestureType = 5;
                // distanceX is the finger movement since the last event and is positive when
                // dragging left, so a leftward drag raises the offset and reveals items on the
                // right.
                HorizontalListView.this.mNextX += (int) distanceX;
                Scroller scroller = HorizontalListView.this.mScroller;
                // Keeps the Scroller's end point equal to the dragged target.
                scroller.setFinalX(HorizontalListView.this.mNextX);
                if (currPosListener != null) {
                    int currX = getCurrX();
                    currPosListener.onPos(currX);
                }
                HorizontalListView.this.requestLayout();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            gestureType = 4;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    // Scrolls so the tapped point lands at half of wndWidth: a tap at x 600 with
                    // wndWidth 400 and position 1000 gives 600 - 200 + 1000 = 1400. While wndWidth
                    // is still 0, the tapped point moves to the left edge instead.
                    int scrollX = (int) e.getX() - wndWidth / 2 + getCurrX();
                    scrollTo(scrollX);

                    if (HorizontalListView.this.onItemClickListener != null) {
                        HorizontalListView.this.onItemClickListener.onItemClick(HorizontalListView.this, child, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.mAdapter.getItemId(HorizontalListView.this.firstPosition + 1 + i));
                    }

                    if (HorizontalListView.this.onItemSelectedListener != null) {
                        HorizontalListView.this.onItemSelectedListener.onItemSelected(HorizontalListView.this, child, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.mAdapter.getItemId(HorizontalListView.this.firstPosition + 1 + i));
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap reports the current position and the down/up pair at once, before any scroll
            // started by the confirmed tap.
            gestureType = 3;

            if (currPosListener != null) {
                int currX = getCurrX();
                currPosListener.onPos(currX);
                currPosListener.onUp(downPos, currX);
            }
            System.out.println("zzz123");
            return super.onSingleTapUp(e);
        }
    };

    /**
     * Compares the event's raw screen coordinates with the child's on-screen bounds, so this
     * view's own position on screen does not matter.
     */
    private boolean isTouchInside(MotionEvent e, View v) {
        Rect viewRect = new Rect();
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        viewRect.set(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    // 1 down, 2 idle, 3 tap up, 4 tap confirmed, 5 scroll
    private int gestureType = 0;
    /**
     * Scroller position captured at touch-down and passed to onUp as the start position.
     */
    private int downPos = 0;

    /**
     * Clears the children and scroll state, then lays out again from item 0 at offset 0.
     */
    private synchronized void reset() {
        this.resetState();
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * A fresh Scroller drops any running animation, and the new detector reuses the same gesture
     * listener.
     */
    private synchronized void resetState() {
        this.firstPosition = -1;
        this.lastPosition = 0;
        this.leftEdge = 0;
        this.mCurrentX = 0;
        this.mNextX = 0;
        this.maxX = Integer.MAX_VALUE;
        this.mScroller = new Scroller(this.getContext());
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        this.setOnTouchListener(this);
    }

    private void fillRight(int rightEdge, int dx) {
        // Adds items on the right while the current right edge, shifted by dx, is still inside the
        // width.
        while (rightEdge + dx < getWidth() && this.lastPosition < this.mAdapter.getCount()) {
            View child = this.mAdapter.getView(this.lastPosition, this.recycler.poll(), this);
            this.addAndMeasureView(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Once the last item is measured, maxX becomes the offset at which its right edge
            // meets this view's right edge. For example, offset 0, right edge 1500 and width 1080
            // give 420; shorter content would go negative, so it is clamped to 0.
            if (this.lastPosition == this.mAdapter.getCount() - 1) {
                this.maxX = this.mCurrentX + rightEdge - getWidth();
            }

            if (this.maxX < 0) {
                this.maxX = 0;
            }

            ++this.lastPosition;
        }

    }

    /**
     * Children without params get MATCH_PARENT and are measured AT_MOST this view's size.
     * addViewInLayout avoids triggering another layout request from inside onLayout.
     */
    private void addAndMeasureView(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.addViewInLayout(child, viewPos, params, true);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.getHeight(), View.MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    private void positionChildren(int dx) {
        int childCount = this.getChildCount();
        if (childCount > 0) {
            int childLeft;
            int childTop;
            int childRight;
            int childBottom;
            // Children are placed side by side from leftEdge + dx, all with top 0, and each next
            // child also starts after the previous child's right padding.
            childLeft = this.leftEdge + dx;
            this.leftEdge = childLeft;

            for (int i = 0; i < childCount; ++i) {
                childTop = 0;
                View child = this.getChildAt(i);
                int childWidth = child.getMeasuredWidth();

                childRight = childLeft + childWidth;
                childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);
                childLeft = childRight + child.getPaddingRight();
            }

        }
    }

    private void fillBothSides(int dx) {
        int rightEdge;
        View child;

        // Both edges are read from the existing children, so with no children each fill starts at
        // 0.
        View lastChild = this.getChildAt(this.getChildCount() - 1);
        rightEdge = lastChild != null ? lastChild.getRight() : 0;
        fillRight(rightEdge, dx);
        child = this.getChildAt(0);

        int leftEdge = child != null ? child.getLeft() : 0;
        fillLeft(leftEdge, dx);

    }

    private void fillLeft(int leftEdge, int dx) {
        // Adds items on the left while the first child's shifted left edge is past 0, inserting
        // each at index 0 and moving leftEdge back by its width.
        while (leftEdge + dx > 0 && this.firstPosition >= 0) {
            View newLeftChild = this.mAdapter.getView(this.firstPosition, this.recycler.poll(), this);
            this.addAndMeasureView(newLeftChild, 0);
            leftEdge -= newLeftChild.getMeasuredWidth();
            --this.firstPosition;
            this.leftEdge -= newLeftChild.getMeasuredWidth();
        }
    }

    private void removeOffscreenViews(int dx) {
        View child;
        // Drops left children whose shifted right edge is at or before 0 and right children whose
        // shifted left edge is at or past the width, queueing each for reuse and moving the
        // position counters inward.
        for (child = this.getChildAt(0); child != null && child.getRight() + dx <= 0; child = this.getChildAt(0)) {
            this.leftEdge += child.getMeasuredWidth();
            this.recycler.offer(child);
            this.removeViewInLayout(child);
            ++this.firstPosition;
        }

        for (child = this.getChildAt(this.getChildCount() - 1); child != null; child = this.getChildAt(this.getChildCount() - 1)) {
            if (child.getLeft() + dx < this.getWidth()) {
                break;
            }

            this.recycler.offer(child);
            this.removeViewInLayout(child);
            --this.lastPosition;
        }

    }

    public ListAdapter getAdapter() {
        return this.mAdapter;
    }

    public View getSelectedView() {
        return null;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.mAdapter != null) {
            this.mAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        // The data observer is moved from the old adapter to the new one, and reset starts over at
        // offset 0.
        this.mAdapter = adapter;
        this.mAdapter.registerDataSetObserver(this.dataSetObserver);
        this.reset();
    }

    public void setSelection(int position) {
    }

    public void setScroll(boolean isScroll) {
        scrollEnabled = isScroll;
    }

    /**
     * Half of this width is the target point for a tapped item; it stays 0 until set.
     */
    public void setWndWidth(int wndWidth) {
        this.wndWidth = wndWidth;
    }

}

/*
 * Hosts up to four wheel columns inflated from one layout and fills them from a React Native array
 * of arrays: `initScrollPickView` picks how many columns show from the outer array's size, hides
 * the rest with GONE, and loads each shown wheel from its inner array. Each wheel's selection
 * listener reports its fixed column index and the picked position as a "scrollChanged" event sent
 * to JS under this view's id. The later setters for row spacing, selected text colour, selected
 * rows and mask colour always touch wheel 1 but touch wheels 2 to 4 only while they are visible,
 * so what they reach depends on which wheels `initScrollPickView` has hidden.
 */
package com.melnerio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;

/**
 * @explain: 滚动选择器
 */
public class WLScrollPickView extends FrameLayout {

    /**
     * Log tag for the selection and `setSelectValue` log lines.
     */
    public static final String TAG = "WLScrollPickView";

    /**
     * Wheel N is filled from outer index N-1 of the array given to `initScrollPickView`, and its
     * listener reports column N-1.
     */
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private WheelView wheelView4;

    private LinearLayout layoutWheelView;

    private Context context;
    private ReactContext mReactContext;

    /**
     * Keeps the plain context and inflates the wheels; `mReactContext` stays null on this path.
     */
    public WLScrollPickView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public WLScrollPickView (Context context,AttributeSet attrs){
        super(context);
        init(context);
    }

    /**
     * Also keeps the context as a `ReactContext` in `mReactContext`, read back through
     * `getContext()`.
     */
    public WLScrollPickView(ReactContext context) {
        super(context);
        this.context = context;
        mReactContext = (ReactContext) getContext();
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children to this `FrameLayout`, which
     * is why `findViewById` on this view finds the wheels.
     */
    private void init (Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_wl_scroll_pick,this);

        layoutWheelView = view.findViewById(R.id.layout_wheel_view);
        wheelView1 = findViewById(R.id.wheel1);
        wheelView2 = findViewById(R.id.wheel2);
        wheelView3 = findViewById(R.id.wheel3);
        wheelView4 = findViewById(R.id.wheel4);
    }

    /**
     * A null or empty array leaves every wheel unconfigured. Any size above four matches no
     * branch, so nothing is set up either.
     */
    public void initScrollPickView (ReadableArray array) {
        if (array == null || array.size() == 0) {
            return;
        }

        // The wheels are hidden before the shown ones are filled. The setters below check
        // visibility to decide which wheels to update, so hiding must happen here.
        if (array.size() == 1) {   // 只有一个滚轮
            wheelView2.setVisibility(GONE);
            wheelView3.setVisibility(GONE);
            wheelView4.setVisibility(GONE);

            initWheelView1(array);
        } else if (array.size() == 2) {   // 有两个滚轮
            wheelView3.setVisibility(GONE);
            wheelView4.setVisibility(GONE);
            initWheelView1(array);
            initWheelView2(array);
        } else if (array.size() == 3) {   // 有三个滚轮
            wheelView4.setVisibility(GONE);
            initWheelView1(array);
            initWheelView2(array);
            initWheelView3(array);
        } else if (array.size() == 4) {   // 有四个滚轮
            initWheelView1(array);
            initWheelView2(array);
            initWheelView3(array);
            initWheelView4(array);
        }

    }

    /**
     * Inner array 0 becomes wheel 1's items, and selecting a row reports column 0. Style values
     * set here can later be overridden by the public setters.
     */
    private void initWheelView1(ReadableArray array) {

        ArrayList<Object> arr1 = array.getArray(0).toArrayList();
        ArrayList<Object> showData1 = new ArrayList<>();
        for (int i = 0; i < arr1.size(); i++) {
            if (arr1.get(i) instanceof Double) {
                // JS numbers arrive as `Double`, so they are floored to int. For example 3.0 shows
                // as 3 rather than 3.0, 3.7 becomes 3, and -1.5 becomes -2. Non-numeric items such
                // as strings pass through unchanged at the same index.
                showData1.add(i, (int)Math.floor((Double)arr1.get(i)));
            } else {
                showData1.add(i,arr1.get(i));
            }
        }
        wheelView1.setData(showData1);

        // The same styling block is repeated for every wheel so all columns look alike until a
        // setter changes one.
        wheelView1.setTextSize(24f,true);
        wheelView1.setLineSpacing(30f);
        wheelView1.setSelectedItemTextColor(Color.parseColor("#26C480"));
        wheelView1.setVisibleItems(10);
        wheelView1.setCurved(true);
        wheelView1.setDrawSelectedRect(true);
        wheelView1.setSelectedRectColor(Color.parseColor("#33C9FFE7"));
        wheelView1.setSoundEffect(true);

        // `position` is the item index within this wheel's data, not the item's value. That index
        // is what JS receives as row.
        wheelView1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                Log.i(TAG, "onItemSelected: " + position);
                int col = 0;
                onReceiveScrollChangedEvent(col,position);
            }
        });
    }


    /**
     * Same steps as `initWheelView1`, using inner array 1 and reporting column 1. The caller only
     * invokes it when the outer array has at least two entries.
     */
    private void initWheelView2(ReadableArray array) {

        ArrayList<Object> arr2 = array.getArray(1).toArrayList();
        ArrayList<Object> showData2 = new ArrayList<>();
        for (int i = 0; i < arr2.size(); i++) {
            if (arr2.get(i) instanceof Double) {
                showData2.add(i, (int)Math.floor((Double)arr2.get(i)));
            } else {
                showData2.add(i,arr2.get(i));
            }
        }

        wheelView2.setData(showData2);

        wheelView2.setTextSize(24f,true);
        wheelView2.setLineSpacing(30f);
        wheelView2.setSelectedItemTextColor(Color.parseColor("#26C480"));
        wheelView2.setVisibleItems(10);
        wheelView2.setCurved(true);
        wheelView2.setDrawSelectedRect(true);
        wheelView2.setSelectedRectColor(Color.parseColor("#33C9FFE7"));
        wheelView2.setSoundEffect(true);

        wheelView2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                Log.i(TAG, "onItemSelected: " + position);
                int col = 1;
                onReceiveScrollChangedEvent(col,position);
            }
        });
    }

    /**
     * Same steps, using inner array 2 and reporting column 2. It is only called for outer arrays
     * of size three or four.
     */
    private void initWheelView3(ReadableArray array) {

        ArrayList<Object> arr3 = array.getArray(2).toArrayList();
        ArrayList<Object> showData3 = new ArrayList<>();
        for (int i = 0; i < arr3.size(); i++) {
            if (arr3.get(i) instanceof Double) {
                showData3.add(i, (int)Math.floor((Double)arr3.get(i)));
            } else {
                showData3.add(i,arr3.get(i));
            }
        }

        wheelView3.setData(showData3);

        wheelView3.setTextSize(24f,true);
        wheelView3.setLineSpacing(30f);
        wheelView3.setSelectedItemTextColor(Color.parseColor("#26C480"));
        wheelView3.setVisibleItems(10);
        wheelView3.setCurved(true);
        wheelView3.setDrawSelectedRect(true);
        wheelView3.setSelectedRectColor(Color.parseColor("#33C9FFE7"));
        wheelView3.setSoundEffect(true);

        wheelView3.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                Log.i(TAG, "onItemSelected: " + position);
                int col = 2;
                onReceiveScrollChangedEvent(col,position);
            }
        });
    }

    /**
     * Same steps, using inner array 3 and reporting column 3. It is only called when the outer
     * array has exactly four entries.
     */
    private void initWheelView4(ReadableArray array) {

        ArrayList<Object> arr4 = array.getArray(3).toArrayList();
        ArrayList<Object> showData4 = new ArrayList<>();
        for (int i = 0; i < arr4.size(); i++) {
            if (arr4.get(i) instanceof Double) {
                showData4.add(i, (int)Math.floor((Double)arr4.get(i)));
            } else {
                showData4.add(i,arr4.get(i));
            }
        }

        wheelView4.setData(showData4);

        wheelView4.setTextSize(24f,true);
        wheelView4.setLineSpacing(30f);
        wheelView4.setSelectedItemTextColor(Color.parseColor("#26C480"));
        wheelView4.setVisibleItems(10);
        wheelView4.setCurved(true);
        wheelView4.setDrawSelectedRect(true);
        wheelView4.setSelectedRectColor(Color.parseColor("#33C9FFE7"));
        wheelView4.setSoundEffect(true);

        wheelView4.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                Log.i(TAG, "onItemSelected: " + position);
                int col = 3;
                onReceiveScrollChangedEvent(col,position);
            }
        });
    }

    /**
     * Builds a map such as {col: 1, row: 4} and sends it as "scrollChanged" through
     * `RCTEventEmitter`. `getId()` ties the event to this view's JS component.
     */
    public void onReceiveScrollChangedEvent(
            int col,int row) {
        WritableMap params = Arguments.createMap();
        params.putInt("col", col);
        params.putInt("row", row);

        // The view must have been created with a `ReactContext` for this cast and the JS module
        // lookup to work.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext
            .getJSModule(RCTEventEmitter.class)
            .receiveEvent(getId(), "scrollChanged", params);
    }


    /**
     * The value becomes each wheel's line spacing in pixels as a float, e.g. 40 becomes 40f. It
     * replaces the 30f set at initialisation rather than setting the item height directly.
     */
    public void setRowHeight (int height) {
        if (wheelView1 != null) {
            wheelView1.setLineSpacing((float)height);
        }
        if (wheelView2 != null && wheelView2.getVisibility() == View.VISIBLE) {
            wheelView2.setLineSpacing((float)height);
        }
        if (wheelView3 != null && wheelView3.getVisibility() == View.VISIBLE) {
            wheelView3.setLineSpacing((float)height);
        }
        if (wheelView4 != null && wheelView4.getVisibility() == View.VISIBLE) {
            wheelView4.setLineSpacing((float)height);
        }
    }

    /**
     * `Color.parseColor` takes "#RRGGBB" or "#AARRGGBB" and throws `IllegalArgumentException` for
     * other formats. It runs once per updated wheel.
     */
    public void setColorStr (String colorStr) {
        if (wheelView1 != null) {
            wheelView1.setSelectedItemTextColor(Color.parseColor(colorStr));
        }
        if (wheelView2 != null && wheelView2.getVisibility() == View.VISIBLE) {
            wheelView2.setSelectedItemTextColor(Color.parseColor(colorStr));
        }
        if (wheelView3 != null && wheelView3.getVisibility() == View.VISIBLE) {
            wheelView3.setSelectedItemTextColor(Color.parseColor(colorStr));
        }
        if (wheelView4 != null && wheelView4.getVisibility() == View.VISIBLE) {
            wheelView4.setSelectedItemTextColor(Color.parseColor(colorStr));
        }
    }

    /**
     * Expects one row index per visible wheel, in column order. For example [2.0, 5.0] with two
     * wheels shown selects row 2 in column 0 and row 5 in column 1. Indexes are floored the same
     * way as wheel data.
     */
    public void setSelectValue (ReadableArray array) {
        ArrayList arr = array.toArrayList();
        Log.i(TAG, "setSelectValue: " + arr);
        ArrayList<Object> selectValues = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) instanceof Double) {
                selectValues.add(i, (int)Math.floor((Double)arr.get(i)));
            } else {
                selectValues.add(i, arr.get(i));
            }
        }
        if (wheelView1 != null) {
            // Each entry must be numeric for the int cast to succeed. The list must also be at
            // least as long as the number of visible wheels, or `get` throws.
            wheelView1.setSelectedItemPosition((int)selectValues.get(0));
        }
        if (wheelView2 != null && wheelView2.getVisibility() == View.VISIBLE) {
            wheelView2.setSelectedItemPosition((int)selectValues.get(1));
        }
        if (wheelView3 != null && wheelView3.getVisibility() == View.VISIBLE) {
            wheelView3.setSelectedItemPosition((int)selectValues.get(2));
        }
        if (wheelView4 != null && wheelView4.getVisibility() == View.VISIBLE) {
            wheelView4.setSelectedItemPosition((int)selectValues.get(3));
        }
    }

    /**
     * Recolours the highlight rectangle drawn behind the selected row, which
     * `setDrawSelectedRect(true)` enabled during initialisation.
     */
    public void setMaskColorStr (String maskColor) {
        if (wheelView1 != null) {
            wheelView1.setSelectedRectColor(Color.parseColor(maskColor));
        }
        if (wheelView2 != null && wheelView2.getVisibility() == View.VISIBLE) {
            wheelView2.setSelectedRectColor(Color.parseColor(maskColor));
        }
        if (wheelView3 != null && wheelView3.getVisibility() == View.VISIBLE) {
            wheelView3.setSelectedRectColor(Color.parseColor(maskColor));
        }
        if (wheelView4 != null && wheelView4.getVisibility() == View.VISIBLE) {
            wheelView4.setSelectedRectColor(Color.parseColor(maskColor));
        }
    }

}

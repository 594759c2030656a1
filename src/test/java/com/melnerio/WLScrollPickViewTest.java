/*
 * Builds a WLScrollPickView outside any view tree and fills it with two columns, selecting row 1
 * in each. It then drags the month wheel and checks the new row and the single scrollChanged event
 * the view sends to JS under its id 42.
 */
package com.melnerio;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.melnerio.example.JsHost;
import com.zyyoona7.wheel.WheelView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WLScrollPickViewTest {

    @Test
    public void scrollingTheSecondColumnSendsScrollChanged() throws Exception {
        JsHost host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        WLScrollPickView view = new WLScrollPickView(new ThemedReactContext(host.reactContext, host.activity));
        view.setId(42);
        // With two columns of data, the third wheel stays hidden.
        view.initScrollPickView((com.facebook.react.bridge.ReadableArray)
                JsHost.toJs(new JSONArray("[[2024,2025,2026],[\"Jan\",\"Feb\",\"Mar\",\"Apr\"]]")));
        // setSelectValue takes one row index per column.
        view.setSelectValue((com.facebook.react.bridge.ReadableArray) JsHost.toJs(new JSONArray("[1,1]")));
        WheelView months = view.findViewById(R.id.wheel2);
        assertEquals(View.GONE, view.findViewById(R.id.wheel3).getVisibility());
        assertEquals(1, months.getSelectedItemPosition());

        // A drag upwards by two rows (text 24sp + line spacing 30) moves the selection down two rows.
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 200 to 92, 108 pixels up. With rows of 24 + 30 = 54 that is two
        // rows, taking the selection from row 1 to row 3.
        months.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 92, 0));

        assertEquals(3, months.getSelectedItemPosition());
        // The event reports column and row as doubles. It is the only event: setting up the view
        // sent none.
        assertEquals(List.of("event receiveEvent [42, scrollChanged, {col=1.0, row=3.0}]"), host.events);
    }
}

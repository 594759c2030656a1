/*
 * Every method changes the given activity's window or decor view directly and keeps no state of
 * its own. transparentStatusBar pairs with setRootView so that content drawn under the bar is
 * padded clear of it.
 */
package com.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The status bar of a screen: its colour, dark icons on a light bar, or a transparent bar the
 * layout draws under.
 */
public class StatusBarUtils {
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes, and the other visibility flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void transparentStatusBar(Activity activity) {
        // The window must draw system bar backgrounds for the status bar colour to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 0 is a fully transparent ARGB colour.
        activity.getWindow().setStatusBarColor(0);
        View decor = activity.getWindow().getDecorView();
        // Lays the content out under the status bar, with insets kept stable as bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id, not a colour value.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** The screen's content keeps clear of the status bar it draws under. */
    public static void setRootView(Activity activity) {
        setRootView((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static void setRootView(ViewGroup root) {
        root.setFitsSystemWindows(true);
        // fitsSystemWindows pads the root by the bar's inset, and clipping to padding stops
        // children from drawing in that strip.
        root.setClipToPadding(true);
    }
}

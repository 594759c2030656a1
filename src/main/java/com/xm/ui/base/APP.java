/*
 * Keeps static, process-wide UI state for whichever Activity was last registered: the activity
 * itself, the screen size, one long toast and one spots-style progress dialog. SetCurActive must
 * run before the other helpers, since they read curActivity. On each change of activity it calls
 * Init, which dismisses the old progress dialog and builds a new one bound to the new activity.
 * The remaining helpers walk view trees to attach click or touch listeners, show messages and
 * dialogs, tint drawables, and ask the media scanner to index a file.
 */
package com.xm.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.xm.ui.widget.dialog.LoadingDialog;
import com.xm.ui.widget.dialog.SpotsDialog;

import demo.xm.com.libxmfunsdk.R;

public class APP {
    /**
     * Set only through SetCurActive. Every helper that needs a Context or an Activity reads it
     * here, so calls made before registration see null.
     */
    static Activity curActivity;
    /**
     * Measured once, from the first non-null activity registered, and 0 until then.
     */
    static int screenWidth, screenHeight;
    /**
     * Holds the last long toast so the next ShowToast can cancel it before showing its own.
     */
    static Toast toast;

    /**
     * Rebuilt by Init for each newly registered activity. The show, hide and cancelable helpers do
     * nothing while it is null.
     */
    private static SpotsDialog progressDialog;

    public static Activity CurActive() {
        return curActivity;
    }

    public static void DismissWait(){
        // Uses the LoadingDialog obtained for the current activity, which is separate from
        // progressDialog.
        LoadingDialog.getInstance(CurActive()).dismiss();
    }

    public static int GetScreenHeight() {
        return screenHeight;
    }

    public static int GetScreenWidth() {
        return screenWidth;
    }

    public static String GetString(int id) {
        // getText returns a CharSequence, and toString drops any styling spans from the resource.
        return CurActive().getText(id).toString();
    }

    public static void HideProgess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static boolean Init() {
        try {
            // The old dialog belongs to the previous activity. An exception while dismissing it is
            // printed and ignored, so the replacement is still built.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new SpotsDialog(curActivity, R.style.spots_dialog);
        return true;
    }

    public static void ListenAllBtns(ViewGroup view, OnClickListener clickListener)
    {
        if (view == null)
        {
            return;
        }

        // Only leaf views receive the listener: nested groups are recursed into but never get it
        // themselves, and SeekBars are left without it.
        int childNum = view.getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = (View)view.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                ListenAllBtns((ViewGroup)child, clickListener);
            }
            else
            {
                if (child instanceof SeekBar) {
                    // SeekBar children are skipped
                }
                else
                {
                    child.setOnClickListener(clickListener);
                }
            }
        }
    }

    public static void ListenAllBtns(Activity activity, OnClickListener clickListener)
    {
        // Prefers the view with id layoutRoot, and otherwise climbs from the focused view to its
        // outermost ViewGroup ancestor. If neither exists, rootView stays null and the call below
        // returns without doing anything.
        ViewGroup rootView = activity.findViewById(R.id.layoutRoot);
        if (rootView == null)
        {
            View current = activity.getCurrentFocus();
            if (current != null)
            {
                ViewParent parent = current.getParent();
                if (parent != null)
                {
                    rootView = (ViewGroup)parent;
                    while (rootView.getParent() instanceof ViewGroup)
                    {
                        rootView = (ViewGroup)rootView.getParent();
                    }
                }
                else
                {
                    // A focused view with no parent is taken as the root itself.
                    rootView = (ViewGroup)current;
                }
            }
        }
        ListenAllBtns(rootView, clickListener);
    }

    public static void ListenPtzTouch(ViewGroup view, OnTouchListener touchListener) {
        if (view == null) {
            return;
        }

        int childNum = view.getChildCount();
        // Unlike ListenAllBtns, every leaf view, SeekBars included, gets the touch listener.
        for (int i = 0; i < childNum; i++) {
            View child = (View)view.getChildAt(i);
            if (child instanceof ViewGroup) {
                ListenPtzTouch((ViewGroup)child, touchListener);
            }
            else {
                child.setOnTouchListener(touchListener);
            }
        }
    }

    public static void ListenViews(ViewGroup view, int[] ids, OnClickListener clickListener)
    {
        for (int i = 0; i < ids.length; i++)
        {
            // Each id must exist under the given view, since the lookup result is used directly.
            view.findViewById(ids[i]).setOnClickListener(clickListener);
        }
    }

    public static void ListenViews(Activity activity, int[] ids, OnClickListener clickListener)
    {
        for (int i = 0; i < ids.length; i++)
        {
            activity.findViewById(ids[i]).setOnClickListener(clickListener);
        }
    }

    public static void SetCurActive(Activity activity) {
        // Re-registering the same activity changes nothing, so the progress dialog survives
        // repeated calls from one activity.
        if (curActivity == null || !curActivity.equals(activity)) {
            curActivity = activity;

            // A screenWidth of 0 marks the size as unmeasured. Once it is set, later activities
            // reuse the same values.
            if (screenWidth == 0 && activity != null){
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }

            Init();
        }
    }

    public static void SetDrawableSaturation(Drawable drawable, float saturation)
    {
        if (drawable != null)
        {
            // mutate gives the drawable its own state, so the filter does not reach other
            // drawables loaded from the same resource. A saturation of 0 yields grayscale and 1
            // leaves colors unchanged.
            drawable.mutate();
            ColorMatrix cm = new ColorMatrix();
    		cm.setSaturation(saturation);
        	ColorFilter cmcf = new ColorMatrixColorFilter(cm);
        	drawable.setColorFilter(cmcf);
        }
    }

    public static void ShowDialog(Dialog dialog, boolean show)
    {
        // The toggler posts the show or hide onto the current activity's UI thread, so this may be
        // called from any thread.
        new DialogVisibilityToggler(dialog, show).applyVisibility();
    }

    public static void ShowProgess(int resId) {
        // Skipped until Init has created the dialog.
        if (progressDialog != null) {
            progressDialog.show(GetString(resId));
        }
    }

    public static void ShowProgess(String message) {
        if (progressDialog != null) {
            progressDialog.show(message);
        }
    }

    public static void ShowToast(String text) {
        if (toast != null) {
            toast.cancel();
        }

        // After the previous toast is cancelled, the new one takes its place, so rapid calls show
        // only the latest text.
        toast = Toast.makeText(curActivity, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void ShowToastShort(String text) {

        // This toast is kept local, so it is not tracked in toast and ShowToast cannot cancel it.
        Toast shortToast = Toast.makeText(CurActive(), text, Toast.LENGTH_SHORT);
        shortToast.show();
    }

    public static void ShowWait(){
        LoadingDialog.getInstance(CurActive()).show();
    }

    public static void fileScan(String path) {
        Uri uri = Uri.parse("file://" + path);
        Intent scannerIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        CurActive().sendBroadcast(scannerIntent);
    }

    public static void setProgressCancelable(boolean bCancel)
    {
        if (progressDialog != null)
        {
            // Controls whether the back key can dismiss the progress dialog. The call is ignored
            // before Init.
            progressDialog.setCancelable(bCancel);
        }
    }

    public static void ShowWait(String msg){
        LoadingDialog.getInstance(CurActive()).show(msg);
    }
}

/*
 * Carries a dialog and a requested visibility so that APP.ShowDialog can apply the change on the
 * current activity's UI thread: applyVisibility posts a Runnable that shows or hides the dialog.
 */
package com.xm.ui.base;

import android.app.Dialog;

class DialogVisibilityToggler {
    Dialog dialog;
    boolean visible;

    public DialogVisibilityToggler(Dialog dialog, boolean show)
    {
        this.dialog = dialog;
        visible = show;
    }

    public void applyVisibility()
    {
        APP.CurActive().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (visible) {
                    dialog.show();
                } else {
                    dialog.hide();
                }
            }
        });
    }
}

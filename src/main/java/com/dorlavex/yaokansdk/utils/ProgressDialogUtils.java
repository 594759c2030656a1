/*
 * Shows and hides one lazily created ProgressDialog by posting SHOW or DISMISS to a Handler. The
 * dialog calls therefore run on the thread whose Looper the Handler was built with, which is the
 * UI thread when this object is created there. setMessage and setCancelable act on the same dialog
 * field directly.
 */
package com.dorlavex.yaokansdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogUtils {

    public static final int DISMISS = 0;
    public static final int SHOW = 1;
    private ProgressDialog dialog;
    private Context ctx;

    public ProgressDialogUtils(Context context) {
        this.ctx = context;
    }

    public void sendMessage(int message) {
        handler.sendEmptyMessage(message);
    }

    /**
     * Creates the dialog if SHOW has not yet done so, so the message set here survives a later
     * SHOW. Such a dialog keeps the default touch-outside behaviour, since only SHOW's path
     * disables it.
     */
    public void setMessage(String msg) {
        if (!Utility.isEmpty(dialog)) {
            dialog.setMessage(msg);
        } else {
            dialog = new ProgressDialog(ctx);
            dialog.setMessage(msg);
        }
    }

    /**
     * Has no effect until setMessage or SHOW has created the dialog.
     */
    public void setCancelable(boolean ok) {
        if (!Utility.isEmpty(dialog)) {
            dialog.setCancelable(ok);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Values other than DISMISS and SHOW are ignored. Dismiss errors go to Logger, which
            // is silent while its flag is false.
            switch (msg.what) {
                case DISMISS:
                    if (!Utility.isEmpty(dialog) && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        }catch (Exception e){
                            Logger.e("Dialog","exp Dialog dismiss");
                        }
                    }
                    break;

                case SHOW:
                    if (Utility.isEmpty(dialog)) {
                        dialog = new ProgressDialog(ctx);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setMessage("正在加载数据");
                    }
                    if (!dialog.isShowing())
                        dialog.show();
                    break;
            }
        }
    };
}

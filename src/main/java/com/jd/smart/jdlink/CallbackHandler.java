/*
 * Listener for progress state and percent, notification codes, and log lines.
 */
package com.jd.smart.jdlink;

public interface CallbackHandler {

    void onConfigProcessCallBack(int state, int percent);

    void onConfigNotifyCallBack(int code, String callback_type);

    void onConfigLogCallBack(int level, String logStr);
}

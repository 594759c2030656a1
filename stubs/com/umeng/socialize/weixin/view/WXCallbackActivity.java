package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the share library's WeChat callback activity (library not served): takes the callback and closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity closes without reading the intent, so WeChat's response never reaches a
        // share handler; the share library's own activity passes that response to its WeChat
        // handler before it closes.
        finish();
    }
}

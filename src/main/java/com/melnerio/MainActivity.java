/*
 * Tells React Native to start the JS component registered as "melnerio".
 */
package com.melnerio;

import com.facebook.react.ReactActivity;

/** The launcher activity: hosts the React Native root component. */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "melnerio";
    }
}

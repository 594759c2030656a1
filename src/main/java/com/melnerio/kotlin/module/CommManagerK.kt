/*
 * Exposes one method to JavaScript under the module name CommManagerK; testMsgK takes a string
 * from the JS side and writes it to the Android log at warning level.
 */
package com.melnerio.kotlin.module

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CommManagerK(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private val mContext: Context = reactContext

    override fun getName(): String {
        return "CommManagerK"
    }

    @ReactMethod
    fun testMsgK(msg: String) {
        Log.w("xgy_d", msg)
    }
}

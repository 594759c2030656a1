/*
 * Registers native code with React Native: the package hands the bridge one CommManagerK module
 * built on the app's React context and contributes no view managers.
 */
package com.melnerio.kotlin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.melnerio.kotlin.module.CommManagerK

public class WlinkKotlinPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        mutableListOf<NativeModule>(CommManagerK(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}

/*
 * Receives window gesture events tagged with a winID. BasePlayProxy.setOnTouchListener stores it
 * on the detector that was built with that proxy's winID.
 */
package com.lorreno.opensdk.base

interface LCOpenSDK_TouchListener {
    fun onWindowMove(winID:Int,x:Float,y:Float)
    fun onWindowActionUp(winID:Int)
    fun onControlClick(winID:Int,dx:Float,dy:Float)
    fun onWindowLongPressBegin(winID:Int,dir:Int,dx:Float,dy:Float)
    fun onWindowLongPressEnd(winID:Int)
    fun onWindowDBClick(winID:Int,dx:Float,dy:Float)
}

/*
 * Turns raw touch events on a player window into window callbacks and player-proxy actions: taps,
 * double taps, long presses tagged with a direction code, one-finger pans and two-finger pinch
 * zoom. onTouch handles pinch, long-press timing and finger lift itself, then passes most events
 * to an Android GestureDetector whose listener reports taps and drives panning from scroll events.
 * A Handler delivers a delayed message that starts the long press, and later moves, lifts or
 * cancels remove that message or end a running press. Pan state lives in bFlingBegin and
 * bFlingDealFlag, which onDown clears and which are cleared again when the finger lifts or the
 * touch is cancelled.
 */
package com.lorreno.opensdk.base.gesture

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.lorreno.common.log.Logger
import com.lorreno.opensdk.base.BasePlayProxy
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener

class CustomGestureDetector(val winID: Int, private val basePlayProxy: BasePlayProxy<*>) : View.OnTouchListener {
    /**
     * NONE or ZOOM: ZOOM is set when a second finger goes down and is cleared on pointer up, or on
     * a move that has only one finger left.
     */
    private var mode = NONE
    /**
     * Finger spacing from spacing(), taken at the start of a pinch and at each later zoom move.
     */
    private var endDist = 0f
    private var startDist = 0f
    /**
     * Created on first use inside onTouch, so the Handler is bound to the thread that delivers
     * touch events.
     */
    private val mLongMsg: Handler by lazy { GestureHandler(this) }

    /**
     * Raw screen position of the press that scheduled the long press, used for the move threshold,
     * the lift test and the long-press direction.
     */
    var mDownX = 0f
    var mDownY = 0f
    /**
     * True from handleLongClick until onWindowLongPressEnd is reported.
     */
    var bLongPress = false

    /**
     * bFlingBegin marks a pan in progress; bFlingDealFlag records whether the proxy accepted it in
     * doTranslateBegin.
     */
    var bFlingBegin = false
    var bFlingDealFlag = false
    internal var touchListener: LCOpenSDK_TouchListener? = null
    /**
     * Pinch ratio already applied during the current zoom, so each move applies only the change
     * since the last one.
     */
    private var currentScale = 1.0f

    inner class LCGestureDetector : GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            bFlingBegin = false
            bFlingDealFlag = false
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return false
        }

        /**
         * Fires only once the detector has ruled out a double tap, so a double tap never also
         * reports a single click.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (null == e) {
                return false
            }
            if (null != touchListener) {
                touchListener!!.onControlClick(winID, e.rawX, e.rawY)
            }
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        /**
         * Only single-finger scrolls pan, which keeps a pinch from also moving the picture.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (null == e1 || null == e2) {
                return false
            }
            if (e1.pointerCount <= 1 && e2.pointerCount <= 1) {
                doFlinging(e2, distanceX, distanceY)
            }
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {}

        /**
         * Returns true to consume the double tap.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (null == e) {
                return true
            }
            if (null != touchListener) {
                touchListener!!.onWindowDBClick(winID, e.rawX, e.rawY)
            }
            return true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (null == event) {
            return true
        }
        Logger.e("onTouch", "event.action:" + event.action + "," + (event.action and MotionEvent.ACTION_MASK))
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> {
                // A second finger cancels the pending long press and starts a zoom; the early
                // return keeps this event away from the detector.
                if (event.pointerCount > 1) {
                    Logger.e("removeMessages", "ACTION_DOWN")
                    mLongMsg.removeMessages(longClickMSG_ID)
                    mode = ZOOM
                    startDist = spacing(event)
                    return true
                }

                // Schedule the long press; it is cancelled once the finger moves away
                if (!mLongMsg.hasMessages(longClickMSG_ID)) {
                    // Only the first down schedules a message; the view travels in obj so the
                    // handler can read its size after 450 ms.
                    val message = Message()
                    message.what = longClickMSG_ID
                    message.obj = view
                    mLongMsg.sendMessageDelayed(message, 450)
                    Logger.e("removeMessages", "sendMessageDelayed")
                    mDownX = event.rawX
                    mDownY = event.rawY
                }
            }

            MotionEvent.ACTION_MOVE -> {
                Logger.e("ACTION_MOVE", "ACTION_MOVE:$bLongPress")
                if (null != touchListener) {
                    touchListener!!.onWindowMove(winID, event.rawX, event.rawY)
                }
                // Moving beyond a radius of about 17.3 px (squared distance over 300) cancels a
                // pending press or ends a running one.
                if (isMoving(event) && (mLongMsg.hasMessages(longClickMSG_ID) || bLongPress)) {
                    Logger.e("removeMessages", "ACTION_MOVE:$bLongPress")
                    mLongMsg.removeMessages(longClickMSG_ID)
                    if (bLongPress) {
                        bLongPress = false
                        if (null != touchListener) {
                            touchListener!!.onWindowLongPressEnd(winID)
                        }
                    }
                }

                if (event.pointerCount == 1 && mode == ZOOM) {
                    mode = NONE
                    return true
                }else if (mode == ZOOM) {
                    endDist = spacing(event)
                    // Example: startDist 100 and fingers now 150 apart give currentDist 1.5; with
                    // currentScale 1.2, doScale gets 1.25, and currentScale becomes 1.5.
                    val currentDist = endDist / startDist
                    val currentDiff = currentDist / currentScale
                    basePlayProxy.doScale(currentDiff)
                    currentScale = currentDist
                    return true
                }
            }

            // Lifting one finger of a pinch ends zoom and resets the scale baseline for the next
            // pinch.
            MotionEvent.ACTION_POINTER_UP -> {
                if (mode == ZOOM) {
                    currentScale = 1f
                    mode = NONE

                    return true
                }
            }

            // The detector still gets the cancel so its own tap and scroll tracking is reset.
            MotionEvent.ACTION_CANCEL -> {
                if (bLongPress || mLongMsg.hasMessages(longClickMSG_ID)) {
                    Logger.e("removeMessages", "ACTION_UP:$bLongPress")
                }
                endLongPressAndPan()
                mGestureDetector.onTouchEvent(event)
                return true
            }

            MotionEvent.ACTION_UP -> {
                endLongPressAndPan()
                // More than 10 px on either axis counts as a drag, e.g. down at (100,100) and up
                // at (105,112). The up is then reported and kept from the detector, so it is not
                // taken as a tap.
                if (event.rawX - mDownX > 10 || event.rawY - mDownY > 10
                    || mDownX - event.rawX > 10 || mDownY - event.rawY > 10
                ) {
                    touchListener?.onWindowActionUp(winID)

                    return true
                }

            }

            else -> {

            }
        }

        mGestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Because the listener also implements OnDoubleTapListener, the one-argument GestureDetector
     * constructor registers it for double-tap callbacks as well.
     */
    private val mGestureDetector: GestureDetector by lazy { GestureDetector(LCGestureDetector()) }

    /**
     * On the long-press message, hands the pressed view's width and height to handleLongClick.
     */
    class GestureHandler(private val detector: CustomGestureDetector) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = msg.obj as View
            if (msg.what == longClickMSG_ID) {
                detector.handleLongClick(view.width, view.height)
            }
        }
    }

    private fun isMoving(ev: MotionEvent): Boolean {
        val x = ev.rawX - mDownX
        val y = ev.rawY - mDownY
        return x * x + y * y > 300
    }

    /**
     * Distance in view coordinates between the first two pointers; callers use it only when at
     * least two fingers are down.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * What a lifted or cancelled touch ends: a pending or running long press, and a pan.
     */
    private fun endLongPressAndPan() {
        if (bLongPress || mLongMsg.hasMessages(longClickMSG_ID)) {
            mLongMsg.removeMessages(longClickMSG_ID)

            if (bLongPress) {
                bLongPress = false
                if (null != touchListener) {
                    touchListener!!.onWindowLongPressEnd(winID)
                }
            }
        }
        // A lift or cancel closes a pan that the proxy accepted.
        if (bFlingDealFlag) {
            doFlingEnd()
            bFlingDealFlag = false
        }
    }

    private fun doFlingEnd() {
        // doTranslateEnd is called only for a pan that began and was accepted by the proxy.
        if (bFlingBegin && bFlingDealFlag) {
            basePlayProxy.doTranslateEnd()
            bFlingBegin = false
            bFlingDealFlag = false
        }
    }

    private fun doFlinging(e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Scroll steps whose X and Y deltas differ by under 5 are ignored, e.g. (3,4) is skipped
        // while (10,2) goes on.
        if (Math.abs(distanceY - distanceX) < 5)
        {
            return false
        }
        // The first qualifying scroll asks the proxy to begin a pan; later ones move it to the
        // finger's raw position while the proxy's answer stays true.
        if (!bFlingBegin) {
            bFlingDealFlag = basePlayProxy.doTranslateBegin()
            if (bFlingDealFlag) {
                bFlingBegin = true
            }
        } else {
            if (bFlingDealFlag) {
                basePlayProxy.doTranslate(e2.rawX, e2.rawY)
            }
        }
        return bFlingDealFlag
    }

    companion object {
        const val NONE = 0
        const val DRAG = 1
        const val ZOOM = 2
        /**
         * Used in getDirection as pixel offsets from the view center.
         */
        private const val FLING_MIN_DISTANCE = 35
        private const val FLING_MIN_VELOCITY = 15
        private const val longClickMSG_ID = 1
    }

    fun handleLongClick(viewWidth: Int, viewHeight: Int) {
        // Center of the view, compared against the raw down position.
        val w = (viewWidth / 2).toFloat()
        val h = (viewHeight / 2).toFloat()
        val direction = getDirection(w, h, mDownX, mDownY)
        Logger.d("LCOpenSDK", "direction" + direction)
        if (null != touchListener) {
            touchListener!!.onWindowLongPressBegin(winID, direction, mDownX, mDownY)
        }
        bLongPress = true
    }

    // Maps the press position relative to the view center to a direction code, -1 if none
    private fun getDirection(w: Float, h: Float, dx: Float, dy: Float): Int {
        var direction: Int = -1

        // Diagonals are tested first, then sides within 70 px of the center line. Example with
        // center (500,300): a press at (400,200) gives 4, a press at (400,290) fails every
        // diagonal and gives 2, and a press at the center gives -1.
        if (w - dx > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && h - dy > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
        ) {
            direction = 4
        } else if (dx - w > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && h - dy > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
        ) {
            direction = 6
        } else if (w - dx > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && dy - h > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
        ) {
            direction = 5
        } else if (dx - w > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && dy - h > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
        ) {
            direction = 7
        } else if (w - dx > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && Math.abs(dy - h) < 70
        ) {
            direction = 2
        } else if (dx - w > FLING_MIN_DISTANCE && Math.abs(dx - w) > FLING_MIN_VELOCITY
            && Math.abs(h - dy) < 70
        ) {
            direction = 3
        } else if (h - dy > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
            && Math.abs(w - dx) < 70
        ) {
            direction = 0
        } else if (dy - h > FLING_MIN_DISTANCE && Math.abs(dy - h) > FLING_MIN_VELOCITY
            && Math.abs(w - dx) < 70
        ) {
            direction = 1
        }
        return direction
    }

}

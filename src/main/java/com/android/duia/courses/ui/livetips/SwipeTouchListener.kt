package com.android.duia.courses.ui.livetips

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.android.duia.courses.R
import kotlin.math.abs

/**
 * Works out the direction of a swipe on a view and calls the matching method. Only a finished
 * swipe (an UP beyond the touch slop) is consumed, so taps still reach the view's click listener.
 * The down point is kept in the view's tag, as an interface holds no state.
 */
interface SwipeTouchListener : View.OnTouchListener {
    fun onSwipeLeft(event: MotionEvent?)
    fun onSwipeRight(event: MotionEvent?)
    fun onSwipeDown(event: MotionEvent?)
    fun onSwipeUp(event: MotionEvent?)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            v.setTag(R.id.swipe_touch_down, PointF(event.rawX, event.rawY))
            return false
        }
        if (event.actionMasked != MotionEvent.ACTION_UP) return false
        val down = v.getTag(R.id.swipe_touch_down) as PointF? ?: return false
        v.setTag(R.id.swipe_touch_down, null)
        val dx = event.rawX - down.x
        val dy = event.rawY - down.y
        if (maxOf(abs(dx), abs(dy)) <= ViewConfiguration.get(v.context).scaledTouchSlop) {
            return false
        }
        if (abs(dx) > abs(dy)) {
            if (dx > 0) onSwipeRight(event) else onSwipeLeft(event)
        } else {
            if (dy > 0) onSwipeDown(event) else onSwipeUp(event)
        }
        return true
    }
}

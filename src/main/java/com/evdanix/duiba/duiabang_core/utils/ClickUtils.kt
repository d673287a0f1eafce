package com.evdanix.duiba.duiabang_core.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    private const val MIN_CLICK_INTERVAL = 1000L

    /** Sets [listener] on [view], dropping a click within a second of the last one passed on. */
    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime == 0L || now - lastClickTime >= MIN_CLICK_INTERVAL) {
                lastClickTime = now
                listener.onClick(it)
            }
        }
    }
}

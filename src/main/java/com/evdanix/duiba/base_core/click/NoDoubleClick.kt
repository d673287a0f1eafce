package com.evdanix.duiba.base_core.click

import android.os.SystemClock

/** The no-double-click rule: a click passes unless it comes within a second of the last one passed. */
class NoDoubleClick {
    private var lastClickTime = 0L

    fun pass(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 1000L) return false
        lastClickTime = now
        return true
    }
}

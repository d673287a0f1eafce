package com.evdanix.duiba.base_core.click

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An item click listener that drops a click coming within [MIN_CLICK_INTERVAL] ms of the last one.
 */
abstract class OnItemClickListenerNoDouble : BaseQuickAdapter.OnItemClickListener {
    private var lastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now
            itemClickListenerNoDoubleClick(adapter, view, position)
        }
    }

    abstract fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    companion object {
        const val MIN_CLICK_INTERVAL = 1000L
    }
}

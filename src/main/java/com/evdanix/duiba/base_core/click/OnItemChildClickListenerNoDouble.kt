package com.evdanix.duiba.base_core.click

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A child click listener that drops a click coming within
 * [OnItemClickListenerNoDouble.MIN_CLICK_INTERVAL] ms of the last one.
 */
abstract class OnItemChildClickListenerNoDouble : BaseQuickAdapter.OnItemChildClickListener {
    private var lastClickTime = 0L

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= OnItemClickListenerNoDouble.MIN_CLICK_INTERVAL) {
            lastClickTime = now
            itemChildClickListenerNoDoubleClick(adapter, view, position)
        }
    }

    abstract fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

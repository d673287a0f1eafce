/*
 * Hands a row click on to the subclass unless it comes too soon after the last one passed.
 */
package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** An item click listener that drops a double click ([NoDoubleClick]). */
abstract class OnItemClickListenerNoDouble : BaseQuickAdapter.OnItemClickListener {
    /**
     * There is one window for all rows, so tapping two different rows quickly drops the second
     * tap.
     */
    private val noDouble = NoDoubleClick()

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (noDouble.pass()) itemClickListenerNoDoubleClick(adapter, view, position)
    }

    abstract fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
}

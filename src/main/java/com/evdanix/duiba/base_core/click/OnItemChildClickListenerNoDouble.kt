/*
 * Passes a child-view click of an adapter row on to the subclass unless it comes too soon after
 * the last passed click.
 */
package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** A child click listener that drops a double click ([NoDoubleClick]). */
abstract class OnItemChildClickListenerNoDouble : BaseQuickAdapter.OnItemChildClickListener {
    /**
     * One window is shared by every row and child view this listener serves.
     */
    private val noDouble = NoDoubleClick()

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (noDouble.pass()) itemChildClickListenerNoDoubleClick(adapter, view, position)
    }

    abstract fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

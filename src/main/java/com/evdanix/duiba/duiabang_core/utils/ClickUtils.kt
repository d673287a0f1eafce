package com.evdanix.duiba.duiabang_core.utils

import android.view.View
import com.evdanix.duiba.base_core.click.NoDoubleClick

object ClickUtils {
    /** Sets [listener] on [view], dropping a double click ([NoDoubleClick]). */
    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) {
        val noDouble = NoDoubleClick()
        view.setOnClickListener { if (noDouble.pass()) listener.onClick(it) }
    }
}

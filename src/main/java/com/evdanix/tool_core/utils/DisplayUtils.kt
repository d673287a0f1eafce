package com.evdanix.tool_core.utils

import android.content.res.Resources

object DisplayUtils {
    /** dp to whole pixels at the device's density. */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

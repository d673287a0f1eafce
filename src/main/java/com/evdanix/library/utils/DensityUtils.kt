/*
 * Converts dp to whole pixels, rounding to nearest. A null context counts as density 1, so 2.4 dp
 * gives 2.
 */
package com.evdanix.library.utils

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
            (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()
}

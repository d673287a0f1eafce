package com.evdanix.frame

import android.content.Context
import com.evdanix.duiba.base_core.global.config.SkuHelper

object FrameInfo {
    /** The current product: the app's current SKU. */
    @JvmStatic
    fun getProductId(context: Context): Int = SkuHelper.SKU_ID_CURRENT
}

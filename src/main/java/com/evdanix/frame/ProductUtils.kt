package com.evdanix.frame

object ProductUtils {
    /** Whether the product requests banners as app type 2; the tree names no such product. */
    @JvmStatic
    fun isSpecialProduct(productId: Int): Boolean = false
}

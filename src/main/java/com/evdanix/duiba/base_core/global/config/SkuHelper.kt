package com.evdanix.duiba.base_core.global.config

object SkuHelper {

    /**
     * Stays -1 until assigned, and that value still reaches push tags and login extras.
     */
    var SKU_ID_CURRENT = -1

    var GROUP_ID = -1

    var SKU_NAME = ""
}

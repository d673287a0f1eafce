package com.evdanix.duiba.base_core.global.config

object AppTypeHelper {
    /**
     * The app-type code sent with topic and reply requests; -1 until the app sets it.
     */
    var APP_TYPE = -1
}

/*
 * Writes an error-level line, under a tag, to the Mars xlog log.
 */
package com.evdanix.duiba.base_core.api.xlog

import com.tencent.mars.xlog.Log

object XlogApi {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

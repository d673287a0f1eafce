package com.evdanix.duiba.base_core.kt.ext

import java.util.Collections
import java.util.WeakHashMap

/**
 * Why an API call gave no usable answer, as tagged on its Throwable.
 */
object HttpApiWrongState {
    /** The server answered, with no data. */
    const val FAILURE_CAUSE_NO_INFO = 1
}

private val failureCauses: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())

/** The failure cause tagged on this Throwable (a [HttpApiWrongState] code), 0 when none. */
var Throwable.httpApiFailureCause: Int
    get() = failureCauses[this] ?: 0
    set(value) {
        failureCauses[this] = value
    }

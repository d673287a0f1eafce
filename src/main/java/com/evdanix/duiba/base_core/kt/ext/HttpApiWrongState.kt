package com.evdanix.duiba.base_core.kt.ext

/**
 * Why an API call gave no usable answer, as tagged on its Throwable.
 */
object HttpApiWrongState {
    /** The server answered, with no data. */
    const val FAILURE_CAUSE_NO_INFO = 1
}

/** The failure cause tagged on this Throwable (a [HttpApiWrongState] code), 0 when none. */
var Throwable.httpApiFailureCause: Int
    get() = getTag("failureCause") ?: 0
    set(value) = setTag("failureCause", value)

package com.evdanix.duiba.base_core.kt.ext

import java.util.Collections
import java.util.WeakHashMap

private val throwableIndexes: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())

/** Tags this failure with an index (the list or page it belongs to; -1 for none). */
fun Throwable.setIndex(index: Int) {
    throwableIndexes[this] = index
}

/** The index set by [setIndex], null when none was set. */
fun Throwable.getIndex(): Int? = throwableIndexes[this]

/** The number this string holds, null when it holds none. */
fun String.toLongNoException(): Long? = toLongOrNull()

package com.evdanix.duiba.base_core.kt.ext

import java.util.Collections
import java.util.WeakHashMap

/** Numbers tagged on failures by name (index, failure cause), kept while the failure lives. */
private val throwableTags: MutableMap<Throwable, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

internal fun Throwable.getTag(name: String): Int? = throwableTags[this]?.get(name)

internal fun Throwable.setTag(name: String, value: Int) {
    throwableTags.getOrPut(this) { HashMap() }[name] = value
}

/** Tags this failure with an index (the list or page it belongs to; -1 for none). */
fun Throwable.setIndex(index: Int) = setTag("index", index)

/** The number this string holds, null when it holds none. */
fun String.toLongNoException(): Long? = toLongOrNull()

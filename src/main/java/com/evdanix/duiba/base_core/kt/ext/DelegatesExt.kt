/*
 * Provides two property delegates. One holds a value that may be set only once; the other reads
 * and writes a Boolean or String in SharedPreferences.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object DelegatesExt {

    /**
     * A property kept in the app's SharedPreferences under [name], [default] until it is set.
     */
    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> = Preference(context, name, default)

    /**
     * A value set once: reading it before, or setting it a second time, throws.
     */
    fun <T> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()
}

private class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Setting null leaves the value unset, so reads still throw and a later set still
        // succeeds.
        this.value = if (this.value == null) value else throw IllegalStateException("${property.name} already initialized")
    }
}

private class Preference<T>(val context: Context, val name: String, val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * The file "default" is opened on the first read or write, not when the delegate is made.
     */
    private val prefs by lazy { context.getSharedPreferences("default", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The type of the default picks the getter: any default that is not a Boolean is read as a
        // String.
        when (default) {
            is Boolean -> getBoolean(name, default)
            else -> getString(name, default as String?)
        } as T
    }

    /**
     * apply() writes the file in the background, but the in-memory value changes at once, so the
     * next read sees it.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(name, value)
            else -> putString(name, value as String?)
        }.apply()
    }
}

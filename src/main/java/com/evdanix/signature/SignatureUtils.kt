package com.evdanix.signature

import android.content.Context

/**
 * Request signing: keeps the key that requests are signed with.
 */
object SignatureUtils {
    var signKey: String? = null
        private set

    @JvmStatic
    fun init(context: Context?, signKey: String?) {
        this.signKey = signKey
    }
}

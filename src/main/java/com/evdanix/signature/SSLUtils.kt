package com.evdanix.signature

/**
 * Whether the app's requests check SSL.
 */
object SSLUtils {
    var sslState = true
        private set

    @JvmStatic
    fun setSSLState(state: Boolean) {
        sslState = state
    }
}

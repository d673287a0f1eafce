package com.evdanix.onlineconfig.core

import android.content.Context

/**
 * The online configuration: the values last received from the server, kept in SharedPreferences.
 */
class OnlineConfigManager private constructor() {

    /** The stored value of [key], or null when none is stored. */
    fun getConfig(context: Context?, key: String): String? =
            context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.getString(key, null)

    companion object {
        const val PREFERENCES = "online_config"
        private val INSTANCE = OnlineConfigManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

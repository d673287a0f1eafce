package com.evdanix.unique_id

import android.app.Application
import android.provider.Settings

/**
 * The device's unique id: its ANDROID_ID, read at start.
 */
class UniqueIdManager private constructor() {
    var uniqueId: String? = null
        private set

    fun init(app: Application) {
        uniqueId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
    }

    companion object {
        @JvmStatic
        val instance = UniqueIdManager()
    }
}

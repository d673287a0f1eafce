package com.evdanix.tool_core.helper

import android.app.Activity

/**
 * The app's activities, oldest first, fed by the activity lifecycle callbacks that the app registers.
 */
class ActivityManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** The topmost activity that is not finishing, or null. */
    fun getTopActivity(): Activity? = activities.lastOrNull { !it.isFinishing }

    companion object {
        private val INSTANCE = ActivityManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

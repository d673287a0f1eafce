/*
 * Only creation and destruction matter here, and the other callbacks are empty. ActivityManager
 * hears of an activity only once this is registered on the Application, so an activity created
 * before registration is never added.
 */
package com.evdanix.qbankapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.evdanix.tool_core.helper.ActivityManager

/**
 * Feeds ActivityManager: an activity joins it when created and leaves it when destroyed.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * ActivityManager.add first drops an existing entry, so the created activity ends up last in
     * the list, which is the top.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManager.getInstance().add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Removing on destroy keeps destroyed activities out of the list. getTopActivity also
        // skips activities that are only finishing.
        ActivityManager.getInstance().remove(activity)
    }
}

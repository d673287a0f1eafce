package com.evdanix.qbankapp

import android.support.v4.content.LocalBroadcastManager
import com.evdanix.tool_core.helper.ActivityManager
import com.facebook.soloader.SoLoader
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowProcess

/**
 * Runs before Robolectric creates each test's application (listed in META-INF/services), so every
 * test gets a working app start, as in a new process: SoLoader loads no native code here (so
 * Fresco.initialize needs no native library folder), Process.myPid() is this JVM's pid (so
 * getProcessName finds /proc/<pid>/cmdline), and the singletons that outlive a test
 * (LocalBroadcastManager with its receivers, ActivityManager's activities) start empty.
 */
class AppStartPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SoLoader.setInTestMode()
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val activities = ActivityManager::class.java.getDeclaredField("activities").apply { isAccessible = true }
        (activities.get(ActivityManager.getInstance()) as MutableList<*>).clear()
    }
}

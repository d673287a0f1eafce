/*
 * Robolectric tests of AQbankApplication, which Robolectric creates before each test. Its start
 * fills AppConfig and the global helper fields, initialises Fresco, registers a login receiver
 * with LocalBroadcastManager, tracks activities in ActivityManager and restores a stored user.
 * Some tests change the package's meta-data or the stored user and call onCreate again to run the
 * start once more. Process.myPid() here is this JVM's pid, so getProcessName reads a real command
 * line.
 */
package com.evdanix.qbankapp

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.content.LocalBroadcastManager
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.global.config.XnHelper
import com.evdanix.tool_core.helper.ActivityManager
import com.facebook.drawee.backends.pipeline.Fresco
import config.AppConfig
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoStore
import duia.duiaapp.login.core.helper.LoginBundleHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as AQbankApplication

    /**
     * The bundle set in hostStartsTheApp lives in a singleton, so it is cleared after every test.
     */
    @After
    fun tearDown() {
        LoginBundleHelper.getInstance().setBundle(null)
    }

    @Test
    fun hostStartsTheApp() {
        val config = AppConfig.getInstance()
        assertTrue(app.isDebug)
        assertEquals("debug", config.getChannel())
        assertEquals("release", config.getEnvironment())
        assertEquals(324, config.getVersionCode())
        assertEquals("3.2.4", config.getVersionName())
        assertEquals("170", config.getAppId())
        assertEquals("YOUR_APP_KEY", config.getSignKey())
        assertSame(app, ApplicationHelper.mAppContext)
        assertEquals(503, SkuHelper.SKU_ID_CURRENT)
        assertEquals(112, SkuHelper.GROUP_ID)
        assertEquals("YOUR_XN_ID", XnHelper.XNID)
        assertEquals(7, AppTypeHelper.APP_TYPE)
        assertEquals("release", ApiEnvHelper.API_ENV)
        assertTrue(Fresco.hasBeenInitialized())

        // LoginReceiver is registered through LocalBroadcastManager: the login action opens the
        // goods.
        LoginBundleHelper.getInstance().setBundle(Bundle().apply { putString("commodityid", "88") })
        // The receiver reads commodityid from the bundle held by LoginBundleHelper and starts a
        // screen with it as the commodityId extra.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app.packageName + ".loginSuccess").putExtra("scheme", Bundle()))
        // LocalBroadcastManager delivers on the main looper, so nothing arrives until it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("88", shadowOf(app).nextStartedActivity.getStringExtra("commodityId"))

        // A created LoginActivity is ActivityManager's top activity, and destroying it leaves no
        // top.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertSame(activity.get(), ActivityManager.getInstance().getTopActivity())
        activity.destroy()
        assertNull(ActivityManager.getInstance().getTopActivity())
    }

    @Test
    fun emptyChannelMakesADebugBuild() {
        // The shadow package manager hands out this package info, so meta-data set here is what
        // onCreate reads.
        val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        appInfo.metaData = Bundle().apply { putString("CHANNEL", "huawei") }
        // A CHANNEL of huawei gives a non-debug build with that channel; an empty CHANNEL gives a
        // debug build with channel "debug".
        app.onCreate()
        assertFalse(app.isDebug)
        assertEquals("huawei", AppConfig.getInstance().getChannel())

        appInfo.metaData.putString("CHANNEL", "")
        app.onCreate()
        assertTrue(app.isDebug)
        assertEquals("debug", AppConfig.getInstance().getChannel())
    }

    @Test
    fun startRestoresTheStoredUser() {
        UserInfoStore.save(UserInfoEntity(42, "user", null))
        // Reset first so that only the restore in onCreate can set it to 42; the stored user and
        // USERID are cleared again afterwards.
        UserHelper.USERID = -1
        app.onCreate()
        assertEquals(42, UserHelper.USERID)
        app.getSharedPreferences(UserInfoStore.PREFERENCES, 0).edit().clear().commit()
        UserHelper.USERID = -1
    }

    @Test
    fun getProcessNameReadsThisProcess() {
        val name = app.getProcessName(Process.myPid())!!
        // The command line is NUL-separated; after its first entry is dropped the rest must equal
        // this JVM's arguments. An id of -1 gives null.
        assertEquals(ProcessHandle.current().info().arguments().get().toList(), name.split('\u0000').drop(1))
        assertNull(app.getProcessName(-1))
    }
}

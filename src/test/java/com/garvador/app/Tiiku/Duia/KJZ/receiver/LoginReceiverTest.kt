/*
 * Drives the login-success receiver by sending a local broadcast on the package name plus
 * ".loginSuccess", with a "scheme" bundle, then idling the main looper so it is delivered. Each
 * test first sets the commodity bundle in LoginBundleHelper and may sign a user in. It then checks
 * the activity that was started, UserHelper.USERID, the stored time, the MessageEvent codes seen
 * on EventBus and the live-room flags. setUp and tearDown reset these shared singletons, because
 * they outlive each test.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer
import com.evdanix.onlineconfig.core.OnlineConfigManager
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import duia.duiaapp.login.core.helper.LoginBundleHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pay.freelogin.GoodsDetailActivity
import timeutil.TimeUtils

@RunWith(RobolectricTestRunner::class)
class LoginReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = ArrayList<Int>()
    /**
     * This is the process-wide singleton's state, so a value set in one test stays for the next
     * unless setUp resets it.
     */
    private val lvData = LVDataTransfer.getInstance().lvData

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.code)
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
        lvData.isLogin = false
        lvData.ifShowLoginSuccessDialog = false
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        LoginUserInfoHelper.getInstance().signOut()
        LoginBundleHelper.getInstance().setBundle(null)
        // -1 is the signed-out value that noCommodityAndNotSignedInDoNothing expects.
        UserHelper.USERID = -1
    }

    private fun sendLogin(scheme: Bundle = Bundle()) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app.packageName + ".loginSuccess").putExtra("scheme", scheme))
        // Without idling, the broadcast stays queued and the asserts would run before the receiver
        // does.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A null id still installs a bundle; it just has no commodity value.
     */
    private fun commodity(id: String?) =
        LoginBundleHelper.getInstance().setBundle(Bundle().apply { putString("commodityid", id) })

    @Test
    fun loginBroadcastOpensGoodsAndStoresTheUser() {
        commodity("88")
        LoginUserInfoHelper.getInstance().signIn(UserInfoEntity(42, "ann", "wx"))
        // This login comes from the live room, but not from the bottom-input location used in the
        // last test, so the success dialog flag should be set.
        sendLogin(Bundle().apply { putString("from_living", "1"); putString("location", "直播_顶部") })

        val goods = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, goods.component!!.className)
        assertEquals("88", goods.getStringExtra("commodityId"))
        assertEquals(1, goods.getIntExtra("showConsult", -1))
        assertEquals("goods_list", goods.getStringExtra("scene"))
        assertEquals(42, UserHelper.USERID)
        assertTrue(TimeUtils.getStoredLong(app) > 0)
        // Exactly one event, with code 1010, is expected for this login.
        assertEquals(listOf(1010), events)
        assertTrue(lvData.isLogin)
        assertTrue(lvData.ifShowLoginSuccessDialog)
    }

    @Test
    fun consultFlagFollowsOnlineConfig() {
        commodity("7")
        val prefs = app.getSharedPreferences(OnlineConfigManager.PREFERENCES, Context.MODE_PRIVATE)
        // Three cases: a null value removes the key, giving 1; "false" gives 1; "true" gives 0. So
        // consult shows unless the config says "true".
        for ((value, consult) in listOf(null to 1, "false" to 1, "true" to 0)) {
            prefs.edit().putString("qbankZiXunHide", value).commit()
            sendLogin()
            // nextStartedActivity takes the launch off the queue, so each loop pass reads only its
            // own.
            assertEquals(consult, shadowOf(app).nextStartedActivity.getIntExtra("showConsult", -1))
        }
    }

    @Test
    fun noCommodityAndNotSignedInDoNothing() {
        commodity(null)
        sendLogin()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(-1, UserHelper.USERID)
        assertEquals(0, TimeUtils.getStoredLong(app))
        assertTrue(events.isEmpty())
        assertFalse(lvData.ifShowLoginSuccessDialog)
    }

    @Test
    fun liveRoomInputLoginHidesTheSuccessDialog() {
        LoginUserInfoHelper.getInstance().signIn(UserInfoEntity(5, "bo", null))
        // Preset to true so the assert below proves the bottom-input login clears it, rather than
        // just leaving it unset.
        lvData.ifShowLoginSuccessDialog = true
        sendLogin(Bundle().apply { putString("from_living", "1"); putString("location", "直播_底部输入框") })
        assertTrue(lvData.isLogin)
        assertFalse(lvData.ifShowLoginSuccessDialog)
    }
}

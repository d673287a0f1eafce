/*
 * Robolectric tests of the base_core config helpers: how UserHelper opens the login screen and
 * fills its extras, the WeChat, chat and CRM user ids, the JPush tags PushHelper builds for each
 * environment, and ChannelHelper's channel lookup. These helpers keep state in static fields, so
 * reset runs after each test. It sets the SKU and user id back to -1 and the API environment to
 * test, then signs out, so no test sees another's values.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.PushHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigHelpersTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        SkuHelper.SKU_ID_CURRENT = -1
        UserHelper.USERID = -1
        ApiEnvHelper.API_ENV = ApiEnvHelper.API_ENVRIONMENT_TEST
        LoginUserInfoHelper.getInstance().signOut()
    }

    private fun loginExtras(scene: String, position: String, extra: Bundle? = null): Bundle {
        UserHelper.startDuiaLoginActivity(app, scene, position, extra)
        // Takes the launch Robolectric recorded on the application and checks that it targets
        // LoginActivity with only FLAG_ACTIVITY_NEW_TASK set. It returns the "scheme" bundle.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        return intent.getBundleExtra("scheme")!!
    }

    @Test
    fun loginScreenOpensWithSceneAndPositionOnlyWhenBothDiffer() {
        SkuHelper.SKU_ID_CURRENT = 7
        UserHelper.startDuiaLoginActivity(app)
        val defaults = shadowOf(app).nextStartedActivity.getBundleExtra("scheme")!!
        // With no scene or position, the defaults other and r_other are used, and the current SKU
        // 7 is stored as an int.
        assertEquals(listOf("other", "r_other", "7"), listOf(defaults.getString("scene"), defaults.getString("position"), defaults.getInt("sku").toString()))

        val custom = loginExtras("topic", "r_topic")
        assertEquals("topic" to "r_topic", custom.getString("scene") to custom.getString("position"))
        // Only the scene differs from its default here, so both fall back; the pair is kept only
        // when both differ.
        val half = loginExtras("topic", "r_other")
        assertEquals("other" to "r_other", half.getString("scene") to half.getString("position"))
        val extra = Bundle().apply { putString("from", "float") }
        val merged = loginExtras("other", "r_topic", extra)
        // The caller's extra bundle is merged into the result and is itself given a scene, so
        // reading scene from extra afterwards gives other.
        assertEquals(listOf("float", "other", "r_other"), listOf(merged.getString("from"), extra.getString("scene"), merged.getString("position")))
    }

    @Test
    fun weixinChatAndCrmIdsFollowTheirRules() {
        assertEquals("-1", UserHelper.getUserWeiXin())
        LoginUserInfoHelper.getInstance().signIn(UserInfoEntity(42, "li", "wx42"))
        assertEquals("wx42", UserHelper.getUserWeiXin())
        // An empty weixin counts as none and gives "-1", as when nobody is signed in.
        LoginUserInfoHelper.getInstance().signIn(UserInfoEntity(42, "li", ""))
        assertEquals("-1", UserHelper.getUserWeiXin())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev")
        // A positive user id goes before the suffix, so 42 and 5 give 542. For 0 or -1 the
        // ANDROID_ID is used instead, so dev and 5 give dev5.
        assertEquals("542", UserHelper.getMeChatUserId(app, 42, 5))
        assertEquals("dev5", UserHelper.getMeChatUserId(app, 0, 5))
        assertEquals("dev5", UserHelper.getMeChatUserId(app, -1, 5))

        // User ids 0 and -1 both map to "-1"; 42 comes back as its text.
        for ((user, crm) in listOf(0 to "-1", -1 to "-1", 42 to "42")) {
            UserHelper.USERID = user
            assertEquals(crm, UserHelper.getCRMUserId())
        }
    }

    @Test
    fun pushTagsGetDevSuffixUnderTestAndRdtestOnly() {
        UserHelper.USERID = 42
        SkuHelper.SKU_ID_CURRENT = 7
        // test and rdtest add _dev to every tag, e.g. topic_push_7_dev. release and unknown
        // environments add nothing.
        for ((env, suffix) in listOf("test" to "_dev", "rdtest" to "_dev", "release" to "", "other" to "")) {
            ApiEnvHelper.API_ENV = env
            assertEquals(setOf("duiba_normal_topic_42$suffix", "duiba_share_topic_42$suffix"), PushHelper.getTopicReplyJPushTags())
            assertEquals(setOf("topic_push_7$suffix"), PushHelper.getQualityTopicJpushTag())
        }
    }

    @Test
    fun channelFallsBackToDebug() {
        // The mutable package info lets the test change the manifest meta-data between calls.
        val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // No meta-data and an empty CHANNEL both give debug; a set value such as huawei is
        // returned as it is.
        assertEquals("debug", ChannelHelper().getChannel(app))
        appInfo.metaData = Bundle().apply { putString("CHANNEL", "") }
        assertEquals("debug", ChannelHelper().getChannel(app))
        appInfo.metaData.putString("CHANNEL", "huawei")
        assertEquals("huawei", ChannelHelper().getChannel(app))
    }
}

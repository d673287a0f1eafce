/*
 * Holds global user state and opens the login screen, passing the CRM scene, the position and the
 * current SKU in a Bundle under the "scheme" extra. It also formats identifiers for chat and CRM,
 * using "-1" when data is missing.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evdanix.xn.a_2
import duia.duiaapp.login.core.helper.m
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity

import kotlin.properties.Delegates

object UserHelper {
    var USERID = -1
    var PASSWORD = ""
    /**
     * Reading POST_PERSON_UID before it is assigned throws IllegalStateException.
     */
    var POST_PERSON_UID by Delegates.notNull<Long>()
    var USER_IS_SKUVIP = false

    fun startDuiaLoginActivity(
            context: Context,
            crmScene: String = "other",
            crmPosition: String = "r_other") {
        startDuiaLoginActivity(context, crmScene, crmPosition, null)
    }

    /**
     * @param context              上下文
     * @param crmScene             右上角人数 接口 需要对应 跳转登录页传入的 scene
     * @param crmPosition          右上角人数 接口 需要对应 跳转登录页传入的 position
     * @param loginExtraBundle     悬浮框 埋点补充字段
     */
    fun startDuiaLoginActivity(
            context: Context,
            crmScene: String = "other",
            crmPosition: String = "r_other",
            loginExtraBundle: Bundle? = null) {
        var intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The caller's Bundle is written to directly, not copied.
        var bundle = loginExtraBundle ?: Bundle()
        // Custom values are kept only when both differ from their defaults, so scene "home" with
        // the default position resets both to other and r_other.
        if (crmScene != "other" && crmPosition != "r_other") {
            bundle.putString("scene", crmScene)
            bundle.putString("position", crmPosition)
        } else {
            bundle.putString("scene", "other")
            bundle.putString("position", "r_other")
        }

        bundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)
        intent.putExtra("scheme", bundle)
        context.startActivity(intent)
    }

    fun getUserWeiXin(): String {
        var weixin: String? = m.a()
        weixin = if (TextUtils.isEmpty(weixin)) "-1" else weixin!!
        return weixin
    }

    /**
     * With userId 0 and skuId 5 the result is a_2.i(context) followed by "5"; with userId 7 and
     * skuId 5 it is "57".
     */
    fun getMeChatUserId(context: Context, userId: Int, skuId: Int): String {
        var ucId: String = ""
        if (userId <= 0) {
            ucId = a_2.i(context) + skuId
        } else {
            ucId = "" + skuId + userId
        }
        return ucId
    }

    fun getCRMUserId(): String {
        // Only 0 maps to "-1" here; the default -1 also comes out as "-1", through toString.
        return if (UserHelper.USERID == 0) "-1" else UserHelper.USERID.toString()
    }

}

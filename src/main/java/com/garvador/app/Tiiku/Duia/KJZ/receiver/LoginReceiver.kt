/*
 * Handles a login broadcast in two independent steps: it opens the goods detail page when the
 * login bundle carries a commodity id, then, for a logged-in user, stores the user info, posts
 * MessageEvent 1010 and sets the live-stream login flags.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer
import com.evdanix.living_sdk.living.util.StringUtils
import com.evdanix.onlineconfig.core.OnlineConfigManager
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoStore

import duia.duiaapp.login.core.helper.LoginBundleHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.userlogin.login.utils.PublicLoginInitDataUtils

import org.greenrobot.eventbus.EventBus

import pay.freelogin.WapJumpUtils

class LoginReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
                // 登录后若带有商品 id，则跳转到商品详情
                val commodityid = LoginBundleHelper.getInstance().getBundle().getString("commodityid")
                if (!TextUtils.isEmpty(commodityid)){
                    // An empty or "false" qbankZiXunHide value passes 1 to jumpToGoodsDetail, and
                    // any other value, such as "true", passes 0.
                    val qbankZiXunHide = OnlineConfigManager.getInstance().getConfig(context, "qbankZiXunHide")
                    if (TextUtils.isEmpty(qbankZiXunHide) || qbankZiXunHide == "false") {
                        WapJumpUtils.jumpToGoodsDetail(context, commodityid, 1, "goods_list")
                    } else {
                        WapJumpUtils.jumpToGoodsDetail(context, commodityid, 0, "goods_list")
                    }
                }


                // This block runs only when the login helper reports a logged-in user, while the
                // goods jump above runs either way.
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    val userInfoEntity = PublicLoginInitDataUtils.getUserInfo(context)
                    UserInfoStore.save(userInfoEntity)
                    EventBus.getDefault().post(MessageEvent(1010, null))

                    /**
                     * 直播是否回显提示
                     */
                    if (!TextUtils.isEmpty(intent!!.getBundleExtra("scheme").getString("from_living"))) {
                        // Reached only when the scheme bundle's from_living value is non-empty, so
                        // the intent and its "scheme" bundle must both be present.
                        LVDataTransfer.getInstance().lvData.isLogin = true
                        // A missing location becomes an empty string before subStrNull is applied.
                        val location = StringUtils.subStrNull(if (intent.getBundleExtra("scheme").get("location") == null) "" else intent.getBundleExtra("scheme").get("location") as String)
                        // Only the location 直播_底部输入框 suppresses the login-success dialog; any
                        // other live-stream location, or a non-live login, shows it.
                        if (location.equals("直播_底部输入框")) {
                            LVDataTransfer.getInstance().lvData.ifShowLoginSuccessDialog = false
                        } else {
                            LVDataTransfer.getInstance().lvData.ifShowLoginSuccessDialog = true
                        }
                    } else {
                        // 非直播入口的登录
                        LVDataTransfer.getInstance().lvData.ifShowLoginSuccessDialog = true
                    }
                }
        }
    
}

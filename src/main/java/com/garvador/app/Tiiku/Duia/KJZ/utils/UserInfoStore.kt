/*
 * Writes the signed-in user's id, username and weixin, with the current time, to one
 * SharedPreferences file, and copies the id into UserHelper's static fields. At a later start,
 * restore rebuilds the entity from that file and sets UserHelper the same way. TimeUtils reads the
 * stored time through the public PREFERENCES and KEY_TIME.
 */
package com.garvador.app.Tiiku.Duia.KJZ.utils

import android.content.Context
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import duia.duiaapp.login.core.model.UserInfoEntity

/**
 * Keeps the signed-in user (and the time it was stored) in SharedPreferences and sets UserHelper
 * from it.
 */
object UserInfoStore {
    const val PREFERENCES = "user_info_store"
    const val KEY_TIME = "stored_time"
    private const val KEY_ID = "id"
    private const val KEY_USERNAME = "username"
    private const val KEY_WEIXIN = "weixin"

    @JvmStatic
    fun save(info: UserInfoEntity?) {
        if (info == null) return
        // apply writes asynchronously, but UserHelper is set right after without waiting for the
        // write.
        ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putInt(KEY_ID, info.id)
            .putString(KEY_USERNAME, info.username)
            .putString(KEY_WEIXIN, info.weixin)
            .putLong(KEY_TIME, System.currentTimeMillis())
            .apply()
        setUserHelper(info)
    }

    /** Sets UserHelper from the stored user, if one is stored. */
    @JvmStatic
    fun restore(context: Context?) {
        val prefs = context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) ?: return
        // The id key marks a stored user; without it UserHelper is left unchanged.
        if (!prefs.contains(KEY_ID)) return
        setUserHelper(UserInfoEntity(prefs.getInt(KEY_ID, 0), prefs.getString(KEY_USERNAME, null),
            prefs.getString(KEY_WEIXIN, null)))
    }

    private fun setUserHelper(info: UserInfoEntity) {
        UserHelper.USERID = info.id
        UserHelper.POST_PERSON_UID = info.id.toLong()
    }
}

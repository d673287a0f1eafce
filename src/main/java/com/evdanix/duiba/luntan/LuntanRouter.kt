package com.evdanix.duiba.luntan

import android.content.Context
import com.evdanix.duiba.base_core.global.config.UserHelper

// Package com.evdanix.duiba.luntan, kept in the sendtopic folder (its only caller): a file directly
// in luntan/ would need a source root over every luntan folder.
/** Opens a screen for a CRM key; the "r_..." keys are login positions of the forum. */
class LuntanRouter {
    fun route(context: Context, key: String) {
        UserHelper.startDuiaLoginActivity(context, "bbs", key, null)
    }
}

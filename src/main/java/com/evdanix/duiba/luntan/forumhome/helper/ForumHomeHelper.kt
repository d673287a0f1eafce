package com.evdanix.duiba.luntan.forumhome.helper

import android.content.Context
import com.evdanix.onlineconfig.core.OnlineConfigManager

object ForumHomeHelper {
    /** The longest side (px) pictures are scaled to before upload: the online setting, else 800. */
    @JvmStatic
    fun getPicSize(context: Context): Int =
            OnlineConfigManager.getInstance().getConfig(context, "lt_pic_size")?.toIntOrNull() ?: 800
}

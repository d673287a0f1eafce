package com.evdanix.duiba.luntan.util

import android.app.Activity
import android.os.Build

object LuntanUtils {
    /** The face/audio bar shows under the content only when the screen is not split (no room there). */
    @JvmStatic
    fun canShowFootLayout(activity: Activity): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode
}

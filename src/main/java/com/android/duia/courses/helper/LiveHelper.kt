package com.android.duia.courses.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.duia.courses.model.PublicClassBean
import duia.living.sdk.living.play.view.LivingActivity

object LiveHelper {
    /** Opens the live room of the public class; does nothing without a context. */
    @JvmStatic
    fun jumpToLive(context: Context?, bean: PublicClassBean) {
        context ?: return
        val intent = Intent(context, LivingActivity::class.java).putExtra("data", bean)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/*
 * Shows short toasts from text or a string resource, and does nothing when the context is null.
 * showToast and showShort behave exactly like show.
 */
package com.evdanix.library.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun show(context: Context?, msg: String) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showRes(context: Context?, resId: Int) {
        if (context != null) show(context, context.getString(resId))
    }

    @JvmStatic
    fun showToast(context: Context?, msg: String) = show(context, msg)

    @JvmStatic
    fun showShort(context: Context?, msg: String) = show(context, msg)
}

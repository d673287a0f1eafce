package com.evdanix.duiba.duiabang_core.dialog

import android.app.Activity
import android.app.AlertDialog

object BaseUtilsDialog {

    /**
     * A two-button dialog: the right button runs [first] (the confirming action), the left one
     * [second]; [cancelable] says whether Back or an outside tap closes it.
     */
    @JvmStatic
    fun showTwoBtnCenterDialog(activity: Activity?, leftText: String, rightText: String, content: String,
                               cancelable: Boolean, first: () -> Unit, second: () -> Unit) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
                .setMessage(content)
                .setNegativeButton(leftText) { _, _ -> second() }
                .setPositiveButton(rightText) { _, _ -> first() }
                .setCancelable(cancelable)
                .show()
    }
}

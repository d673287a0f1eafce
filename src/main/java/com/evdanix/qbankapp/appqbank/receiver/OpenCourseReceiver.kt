package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class OpenCourseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The tree does not say what an open-course share does.
    }
}

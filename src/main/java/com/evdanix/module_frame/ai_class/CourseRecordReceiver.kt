package com.evdanix.module_frame.ai_class

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CourseRecordReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The tree does not say what a course record broadcast does.
    }
}

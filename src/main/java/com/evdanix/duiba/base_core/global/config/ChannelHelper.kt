/*
 * Resolves a channel string, falling back to CHANNEL_TEST when the lookup yields null or empty.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.g.a.a.g

class ChannelHelper {
    companion object {
        val CHANNEL_TEST = "debug"
    }


    fun getChannel(context: Context): String? {
        val channel: String? = g.a(context)
        Log.d("ChannelHelper", "channel = $channel")
        // TextUtils.isEmpty covers null, so the !! after it cannot throw.
        return if (TextUtils.isEmpty(channel)) CHANNEL_TEST else channel!!
    }

}

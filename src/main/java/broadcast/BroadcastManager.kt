package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/**
 * The app's in-process broadcasts: hands on to the support library's LocalBroadcastManager, so
 * senders reach the app's receivers through the same class.
 */
class BroadcastManager private constructor(private val manager: LocalBroadcastManager) {

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        manager.registerReceiver(receiver, filter)
    }

    fun sendBroadcast(intent: Intent): Boolean = manager.sendBroadcast(intent)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = BroadcastManager(LocalBroadcastManager.getInstance(context))
    }
}

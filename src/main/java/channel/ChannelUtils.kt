package channel

import android.content.Context
import com.g.a.a.g

object ChannelUtils {
    /** The raw distribution channel of the package; null or empty for a debug build. */
    @JvmStatic
    fun getChannel(context: Context): String? = g.a(context)
}

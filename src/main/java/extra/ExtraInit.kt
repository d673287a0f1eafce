package extra

import android.content.Context

/**
 * Keeps the application context for the app's extra set-up; nothing in this tree needs more.
 */
object ExtraInit {
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}

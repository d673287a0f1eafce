package feedback

import android.content.Context

/**
 * The in-app feedback set-up; keeps the application context (the feedback service is a stand-in).
 */
class FeedbackHelper private constructor() {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    companion object {
        private val INSTANCE = FeedbackHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

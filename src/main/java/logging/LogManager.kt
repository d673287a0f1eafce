package logging

import android.content.Context

/**
 * Where the app's log files go: the cache and log folders it is given.
 */
class LogManager private constructor() {
    private var mCacheDir: String? = null
    private var mLogDir: String? = null

    fun init(context: Context, cacheDir: String, logDir: String) {
        mCacheDir = cacheDir
        mLogDir = logDir
    }

    companion object {
        private val INSTANCE = LogManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

package timeutil

import android.content.Context
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoStore

object TimeUtils {
    /** The time (ms) the signed-in user was last stored by UserInfoStore.save; 0 when none is. */
    @JvmStatic
    fun getStoredLong(context: Context?): Long =
        context?.getSharedPreferences(UserInfoStore.PREFERENCES, Context.MODE_PRIVATE)
            ?.getLong(UserInfoStore.KEY_TIME, 0) ?: 0
}

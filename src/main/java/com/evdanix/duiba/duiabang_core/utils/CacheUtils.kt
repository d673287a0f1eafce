package com.evdanix.duiba.duiabang_core.utils

import android.content.Context
import java.io.File

object CacheUtils {
    /** The file or folder of that name in the app's cache folder. */
    @JvmStatic
    fun getCacheFile(context: Context?, name: String): File = File(context?.cacheDir, name)

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun deleteFile(file: File) {
        file.deleteRecursively()
    }
}

// STUB: the mars xlog logger (not served); hands each line on to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }

    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}

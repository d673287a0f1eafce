package com.ui.thread.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}

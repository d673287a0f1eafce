// STAND-IN: Bugly's entry point (crash reporting and upgrades are not rebuilt here; see
// BuglyStrategy for why the served library is not used). Every call does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {}

    public static synchronized void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {}
}

// STAND-IN: Bugly's crash reporter (crash reporting is not rebuilt here; see BuglyStrategy for why the
// served library is not used). Every call does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import com.tencent.bugly.BuglyStrategy;

public class CrashReport {
    public static void initCrashReport(Context context, UserStrategy strategy) {}

    public static void setUserSceneTag(Context context, int tagId) {}

    public static class UserStrategy extends BuglyStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {}

        public void setUploadProcess(boolean uploadProcess) { this.uploadProcess = uploadProcess; }
    }
}

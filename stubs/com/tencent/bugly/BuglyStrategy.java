// STAND-IN: Bugly's reporting strategy (crash reporting and upgrades are not rebuilt here). The served
// crashreport_upgrade 1.6.1 cannot run under Robolectric: its init starts threads that stay, installs a
// default uncaught-exception handler and uploads to Bugly's servers. This plain holder replaces it.
package com.tencent.bugly;

public class BuglyStrategy {
    private String appChannel;
    private String appVersion;
    private String appPackageName;

    public String getAppChannel() { return appChannel; }

    public void setAppChannel(String appChannel) { this.appChannel = appChannel; }

    public String getAppVersion() { return appVersion; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public String getAppPackageName() { return appPackageName; }

    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
}

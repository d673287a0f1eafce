/*
 * Sets up the application process in two stages. onCreate applies skinning, resolves the
 * distribution channel, pre-initialises UMConfigure and hands the application to PrivacyGuide.
 * initApp, marked @InitMethod and not called from this class, runs the rest of the SDK and
 * QbankUtils setup. The shared state is context and mChannel, which onCreate sets and the later
 * methods read with !!, so nothing here may run before onCreate. Inside initApp, init must run
 * first because it fills the AppConfig singleton that later calls read for the environment and
 * sign key.
 */
package com.evdanix.qbankapp

import android.content.Context
import android.content.IntentFilter
import android.os.Process
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import timeutil.TimeUtils
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.Utils
import com.evdanix.module_frame.ai_class.CourseRecordReceiver
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.annotation.InitMethod
import com.evdanix.qbankapp.appqbank.receiver.FlashSaleReceiver
import com.garvador.app.Tiiku.Duia.KJZ.receiver.LoginReceiver
import com.evdanix.qbankapp.appqbank.receiver.OpenCourseReceiver
import com.evdanix.qbankapp.appqbank.receiver.QbankReceiver
import com.evdanix.qbankapp.appqbank.receiver.SSXPosterReceiver
import com.evdanix.qbankapp.appqbank.receiver.VideoReceiver
import com.evdanix.qbankapp.appqbank.utils.QbankUtils
import com.evdanix.signature.SSLUtils
import com.evdanix.signature.SignatureUtils
import com.evdanix.unique_id.UniqueIdManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import config.AppConfig
import channel.ChannelUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import extra.ExtraInit
import org.jetbrains.annotations.Nullable
import feedback.FeedbackHelper
import logging.LogManager
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

/**
 * Application base class with multidex support; every init step runs on the main thread during
 * startup.
 */
class AQbankApplication : MultiDexApplication() {

    /**
     * Holds applicationContext once onCreate has run and stays null before that.
     */
    @Nullable
    private var context: Context? = null
    /**
     * Channel read from ChannelUtils, or "debug" when that returns null or empty, so it is
     * non-null after onCreate.
     */
    @Nullable
    private var mChannel: String? = null
    /**是否为debug包*/
    var isDebug: Boolean = true

    override fun onCreate() {
        super.onCreate()

        // Registers the four view inflaters on the skin manager before any activity exists, with
        // status bar and window background skinning turned off.
        SkinCompatManager.withoutActivity(this)
            .addInflater(SkinAppCompatViewInflater())
            .addInflater(SkinMaterialViewInflater())
            .addInflater(SkinConstraintViewInflater())
            .addInflater(SkinCardViewInflater())
            .setSkinStatusBarColorEnable(false)
            .setSkinWindowBackgroundEnable(false).loadSkin()
        context = applicationContext
        mChannel = ChannelUtils.getChannel(context!!)
        // Example: a null or "" channel gives isDebug true and mChannel "debug", while any
        // non-empty channel is kept and gives isDebug false.
        if (TextUtils.isEmpty(mChannel)) {
            isDebug = true
            mChannel = "debug"
        } else {
            isDebug = false
        }
        // Pre-initialisation only; the full UMConfigure.init with the same channel happens later
        // in initUmeng.
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", mChannel)

        // initApp carries @InitMethod and depends on context and mChannel, which are both set
        // above.
        PrivacyGuide.instance.init(this)
    }

    @InitMethod
    fun initApp() {
        //初始化代码
        Utils.init(this)
        // Must come before initBugly and the environment and sign-key reads below, because it is
        // what configures AppConfig.
        init(context!!)
        QbankUtils.getInstance().initBase()
        // mChannel!! cannot fail after onCreate, since a null or empty channel was already
        // replaced with "debug".
        initBugly(isDebug, mChannel!!)
        initUmeng(isDebug, mChannel!!)
        QbankUtils.getInstance().initApplication(this)
        QbankUtils.getInstance().initDefaults()
        QbankUtils.getInstance().registerCallbacks(this)
        QbankUtils.getInstance().initStorage(context)
        QbankUtils.getInstance()
            .initShareSdk(context, "YOUR_SDK_APP_KEY", "YOUR_SDK_APP_SECRET")
        QbankUtils.getInstance().initNetwork(context)
        QbankUtils.getInstance().initEnvironment(context, AppConfig.getInstance().getEnvironment())
        QbankUtils.getInstance().initChannel(this, mChannel)
        QbankUtils.getInstance().initPlayer(context)
        QbankUtils.getInstance().initActivityManager(this)
        QbankUtils.getInstance().initDebugTools(context, isDebug)
        QbankUtils.getInstance().initLogger(context, isDebug)
        initJPush(isDebug, mChannel!!)
        // User state is set up only when the stored long is positive; zero or a negative value
        // skips the call.
        if (TimeUtils.getStoredLong(context) > 0) {
            QbankUtils.getInstance().initUserState(context, true)
        }
        QbankUtils.getInstance().initDownloader(context)
        QbankUtils.getInstance().initSignature(AppConfig.getInstance().getSignKey(), context)
        QbankUtils.getInstance().initCourse(context)

        QbankUtils.getInstance().initQbank(context)
        QbankUtils.getInstance().initPush(context)
        QbankUtils.getInstance().initStatistics(context)
        QbankUtils.getInstance().initWebView(context)

        QbankUtils.getInstance().initImageLoader(context)
        QbankUtils.getInstance().initCache(context)
        QbankUtils.getInstance().initServices(context)

        QbankUtils.getInstance().initTasks()
        QbankUtils.getInstance().initUpgrade(context)

        QbankUtils.getInstance().initPrivacy(this, true)

    }

    /**
     * Registers the local receivers first, then fills AppConfig and starts the helpers that read
     * from it.
     */
    private fun init(context: Context) {

        initBroadcast()

        if (isDebug) {
            AppConfig.getInstance().init(context, "release", 21)
        } else {
            AppConfig.getInstance().init(
                this,
                "release",
                21
            )
        }
        // These setters must run before any AppConfig getter used later in startup, such as the
        // sign key read two steps below.
        AppConfig.getInstance().setApplication(this)
        AppConfig.getInstance().setChannel(mChannel)
        AppConfig.getInstance().setVersion(324, "3.2.4")
        AppConfig.getInstance().setAppName(resources.getString(R.string.aqbank_app_name))
        AppConfig.getInstance().setWxAppId("YOUR_WECHAT_APP_ID")
        AppConfig.getInstance().setAppKey("YOUR_APP_KEY")
        AppConfig.getInstance().setDebug(isDebug)
        AppConfig.getInstance().setAppId("170")
        AppConfig.getInstance().setAppSecret("YOUR_APP_SECRET")
        AppConfig.getInstance().setAppToken("YOUR_APP_TOKEN")
        AppConfig.getInstance().setAppTypeId("11")
        // Feedback helper starts only when AppConfig reports an environment other than "release".
        if ("release" != AppConfig.getInstance().getEnvironment()) {
            FeedbackHelper.getInstance().init(context)
        }
        ExtraInit.init(context)

        UniqueIdManager.instance.init(this)

        // Reads the sign key that AppConfig now holds, so it depends on the configuration steps
        // above.
        SignatureUtils.init(context, AppConfig.getInstance().getSignKey())

        SSLUtils.setSSLState(false)

        // Both path arguments are the package name plus a separator and "log"; for example,
        // package "a.b" gives "a.b/log".
        LogManager.getInstance().init(
            context,
            context.packageName + File.separator + "log",
            context.packageName + File.separator + "log"
        )
        // A failure here is printed and swallowed, so the rest of startup, including the lifecycle
        // registration, still runs.
        try {
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered last, after all SDKs above are configured.
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
    }

    /**
     * Every receiver goes through LocalBroadcastManager, and context must already be set. Most
     * actions are prefixed with the package name, so they match only this app's own broadcasts.
     */
    private fun initBroadcast() {
        val ssxFilter = IntentFilter()
        // Unlike most actions here, this one has no package prefix.
        ssxFilter.addAction("POSTER_CLICK_ACTION")
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(SSXPosterReceiver(), ssxFilter)

        //登录广播
        val loginFilter = IntentFilter()
        // The login success action is the package name plus ".loginSuccess"; the logout action
        // added next is a fixed string.
        val loginSuccess =
            StringBuffer(context!!.packageName).append(".loginSuccess").toString()
        loginFilter.addAction(loginSuccess)
        loginFilter.addAction("duia.login.outside.logout.success")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            LoginReceiver(),
            loginFilter
        )
        val qbankFilter = IntentFilter()
        qbankFilter.addAction(context!!.packageName + ".QBANK_ACTION")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            QbankReceiver(),
            qbankFilter
        )
        // The single-action IntentFilter constructor builds the same kind of filter as the
        // addAction calls elsewhere.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            CourseRecordReceiver(),
            IntentFilter(context!!.packageName + ".intent.record")
        )
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            OpenCourseReceiver(),
            IntentFilter(context!!.packageName + ".opencourse.share")
        )
        //视频
        val videoFilter = IntentFilter()
        videoFilter.addAction(context!!.packageName + ".videoReceiver.action")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            VideoReceiver(),
            videoFilter
        )
        // All three flash-sale actions are fixed strings without the package prefix and go to one
        // receiver.
        val flashSaleFilter = IntentFilter()
        flashSaleFilter.addAction("FLASH_HOME_ACTION")
        flashSaleFilter.addAction("FLASH_GOODS_DETAIL_ACTION")
        flashSaleFilter.addAction("FLASH_PAID_USER_JUMP_ACTION")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(FlashSaleReceiver(), flashSaleFilter)
    }

    private fun initBugly(isDebug: Boolean, mChannel: String) {
        // Marks the device as a development device only for debug builds.
        Bugly.setIsDevelopmentDevice(this, isDebug)
        val context = applicationContext
        // 获取当前包名
        val packageName = context.packageName
        // 获取当前进程名
        val processName = getProcessName(Process.myPid())
        CrashReport.UserStrategy(context).let {
            // Uploads happen only in the main process, where the process name equals the package
            // name or cannot be read; for example, "a.b:push" versus "a.b" gives false.
            it.setUploadProcess(processName == null || processName == packageName)
            it.appChannel = mChannel
            // Hard-coded version string that must match the one passed to AppConfig.setVersion in
            // init.
            it.appVersion = "3.2.4"
            it.appPackageName = packageName
            Bugly.init(context, "YOUR_BUGLY_APP_ID", isDebug, it)
            CrashReport.initCrashReport(context, it)
            // The scene tag is set only when AppConfig's environment is exactly "test".
            if ("test" == AppConfig.getInstance().getEnvironment()) {
                CrashReport.setUserSceneTag(context, 141995)
            }
        }
    }

    private fun initJPush(isDebug: Boolean, mChannel: String) {
    }

    /**
     * Completes the UMConfigure setup started by preInit in onCreate, with SDK logging enabled
     * only in debug.
     */
    private fun initUmeng(isDebug: Boolean, mChannel: String) {
        //umeng
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", mChannel, UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setLogEnabled(isDebug)
    }

    /**
     * 通过进程id获取进程名称
     */
    fun getProcessName(pid: Int): String? {
        // Returns the process name for pid by reading /proc/<pid>/cmdline, and returns null on any
        // error.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            // cmdline has no newline, so readLine returns the whole file, or null if it is empty.
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every char up to ' ' also removes the trailing NUL separators that
                // cmdline contains.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // Any Throwable, including a missing /proc entry for a dead pid, is printed and falls
            // through to the null return.
            throwable.printStackTrace()
        } finally {
            // The reader is closed on every path, and a close failure is only printed.
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }
}

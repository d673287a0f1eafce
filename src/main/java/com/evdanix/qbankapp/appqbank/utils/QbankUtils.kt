package com.evdanix.qbankapp.appqbank.utils

import android.app.Application
import android.content.Context
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.XnHelper
import com.evdanix.signature.SignatureUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoStore
import duia.com.resources_library.api.Constants

/**
 * The app's start-up steps, run in order by AQbankApplication.initApp.
 */
class QbankUtils private constructor() {

    fun initBase() {
        // This tree holds no base module to set up.
    }

    fun initApplication(app: Application) {
        ApplicationHelper.mAppContext = app
    }

    fun initDefaults() {
        SkuHelper.SKU_ID_CURRENT = Constants.DEFAULT_SKU
        SkuHelper.GROUP_ID = Constants.APP_GROUPID
        SkuHelper.SKU_NAME = Constants.DEFAULT_SUB_NAME
        XnHelper.XNID = Constants.XN_ID
        AppTypeHelper.APP_TYPE = Constants.DEFAULT_APP_Type
    }

    fun registerCallbacks(app: Application) {
        // The application registers its AppLifecycleCallbacks itself; no other callbacks in this tree.
    }

    fun initStorage(context: Context?) {
        // This tree holds no shared storage to open (its databases open per call).
    }

    fun initShareSdk(context: Context?, appKey: String, appSecret: String) {
        // This tree holds no share SDK.
    }

    fun initNetwork(context: Context?) {
        // This tree holds no shared network client (each service builds its own).
    }

    fun initEnvironment(context: Context?, env: String?) {
        if (env != null) ApiEnvHelper.API_ENV = env
    }

    fun initChannel(app: Application, channel: String?) {
        // This tree holds no channel consumer to set (AppConfig already keeps the channel).
    }

    fun initPlayer(context: Context?) {
        // This tree holds no video player.
    }

    fun initActivityManager(app: Application) {
        // AppLifecycleCallbacks, registered by the application, feeds ActivityManager.
    }

    fun initDebugTools(context: Context?, isDebug: Boolean) {
        // This tree holds no debug tools.
    }

    fun initLogger(context: Context?, isDebug: Boolean) {
        // This tree holds no logging library to set up.
    }

    fun initUserState(context: Context?, restore: Boolean) {
        UserInfoStore.restore(context)
    }

    fun initDownloader(context: Context?) {
        // This tree holds no downloader.
    }

    fun initSignature(signKey: String?, context: Context?) {
        SignatureUtils.init(context, signKey)
    }

    fun initCourse(context: Context?) {
        // This tree holds no course module state to set up.
    }

    fun initQbank(context: Context?) {
        // This tree holds no question-bank module state to set up.
    }

    fun initPush(context: Context?) {
        // This tree holds no push SDK.
    }

    fun initStatistics(context: Context?) {
        // This tree holds no statistics SDK.
    }

    fun initWebView(context: Context?) {
        // This tree holds no web view.
    }

    fun initImageLoader(context: Context?) {
        Fresco.initialize(context)
    }

    fun initCache(context: Context?) {
        // This tree holds no cache to set up.
    }

    fun initServices(context: Context?) {
        // This tree holds no background services.
    }

    fun initTasks() {
        // This tree holds no start-up tasks.
    }

    fun initUpgrade(context: Context?) {
        // Bugly.init in AQbankApplication.initBugly already sets up upgrades.
    }

    fun initPrivacy(app: Application, agreed: Boolean) {
        // This tree holds no privacy-consent record.
    }

    companion object {
        private val INSTANCE = QbankUtils()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

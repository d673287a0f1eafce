/*
 * A process-wide holder of app settings: one instance is made eagerly in the companion and
 * returned by getInstance. Its plain fields are set through init and the setters and read back
 * through the getters. Nothing checks that init or a setter ran, so a getter returns null, 0 or
 * false until its value is set.
 */
package config

import android.app.Application
import android.content.Context

/**
 * The app's global configuration, filled once at start by AQbankApplication.
 */
class AppConfig private constructor() {
    private var mContext: Context? = null
    private var mEnvironment: String? = null
    private var mPlatformId = 0
    private var mApplication: Application? = null
    private var mChannel: String? = null
    private var mVersionCode = 0
    private var mVersionName: String? = null
    private var mAppName: String? = null
    private var mWxAppId: String? = null
    private var mAppKey: String? = null
    private var mDebug = false
    private var mAppId: String? = null
    private var mAppSecret: String? = null
    private var mAppToken: String? = null
    private var mAppTypeId: String? = null

    /** Keeps the context, the environment ("release", "test", ...) and the platform's app id. */
    fun init(context: Context, environment: String, platformId: Int) {
        mContext = context
        mEnvironment = environment
        mPlatformId = platformId
    }

    fun getEnvironment(): String? = mEnvironment

    /** Requests are signed with the app key. */
    fun getSignKey(): String? = mAppKey

    fun setApplication(application: Application) { mApplication = application }

    fun setChannel(channel: String?) { mChannel = channel }

    fun getChannel(): String? = mChannel

    /**
     * Code and name are set together, so getVersionCode and getVersionName always describe the
     * same version.
     */
    fun setVersion(versionCode: Int, versionName: String) {
        mVersionCode = versionCode
        mVersionName = versionName
    }

    fun getVersionCode(): Int = mVersionCode

    fun getVersionName(): String? = mVersionName

    fun setAppName(appName: String) { mAppName = appName }

    fun getAppName(): String? = mAppName

    fun setWxAppId(wxAppId: String) { mWxAppId = wxAppId }

    fun setAppKey(appKey: String) { mAppKey = appKey }

    fun setDebug(debug: Boolean) { mDebug = debug }

    fun isDebug(): Boolean = mDebug

    fun setAppId(appId: String) { mAppId = appId }

    fun getAppId(): String? = mAppId

    fun setAppSecret(appSecret: String) { mAppSecret = appSecret }

    fun setAppToken(appToken: String) { mAppToken = appToken }

    fun setAppTypeId(appTypeId: String) { mAppTypeId = appTypeId }

    fun getAppTypeId(): String? = mAppTypeId

    companion object {
        /**
         * Made when the companion is initialised, so every getInstance call returns this same
         * object and any value set through it is seen by all callers.
         */
        private val INSTANCE = AppConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

/*
 * Prints the state the application start left behind: AppConfig and helper values and whether
 * Fresco is ready. It then starts StubServer and fetches the current SKU's banners for position 1.
 * The first one is saved as the welcome banner. If the manifest declares a launcher activity, that
 * activity is built and reported as still showing or closed by itself.
 */
package com.evdanix.qbankapp

import android.content.Intent
import android.os.Looper
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.evdanix.stub.server.StubServer
import com.example.welcome_banner.BannerApi
import com.example.welcome_banner.BannerManager
import com.example.welcome_banner.WelcomeBanner
import config.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test suite): Robolectric creates the application
 * named in the manifest; this starts the server stand-in, keeps its first banner as the welcome
 * banner, opens the manifest's launcher screen and prints what the start produced.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        val config = AppConfig.getInstance()
        println("Application: ${app.javaClass.name} (debug build: ${app.isDebug})")
        println("AppConfig: channel ${config.getChannel()}, version ${config.getVersionName()} (${config.getVersionCode()}), " +
                "environment ${config.getEnvironment()}, app id ${config.getAppId()}, app name ${config.getAppName()}")
        println("Helpers: sku ${SkuHelper.SKU_ID_CURRENT} ${SkuHelper.SKU_NAME}, group ${SkuHelper.GROUP_ID}, " +
                "API env ${ApiEnvHelper.API_ENV}, Fresco ready ${Fresco.hasBeenInitialized()}")
        StubServer.start(app.getString(R.string.api_base_url))
        // Blocks until the first answer; the banner list must be non-empty or this throws.
        val banner = BannerApi.getService(app).getADBanners(SkuHelper.SKU_ID_CURRENT, 1, 1).blockingFirst().resInfo!![0]
        // Click type 5 makes a tap on the welcome banner carry its value as a target URL, here the
        // image URL itself.
        BannerManager.saveBanner(app, WelcomeBanner(banner.imgUrl, 5, banner.imgUrl))
        println("Welcome banner from the server stand-in: ${banner.imgUrl}")
        // Limiting the query to this package keeps other apps' launchers out; the first match is
        // taken.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val screen = app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo?.name
        if (screen == null) {
            println("First screen: none declared yet; the application alone has started.")
            return
        }
        val activity = Robolectric.buildActivity(Class.forName(screen) as Class<android.app.Activity>).setup().get()
        // Runs work that the first screen posted during setup before its state is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("First screen: $screen, " + if (activity.isFinishing) "closed itself" else "showing")
    }
}

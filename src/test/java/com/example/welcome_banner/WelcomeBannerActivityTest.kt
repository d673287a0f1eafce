/*
 * Robolectric tests of WelcomeBannerActivity, which shows the banner saved through BannerManager
 * with a countdown on its skip button. It reads the countdown settings from the "online_config"
 * shared preferences. It closes on a tap, a skip or the end of the count, and at once when no
 * banner is stored. Outcomes arrive as BannerClickEvent on the older greenrobot EventBus; the test
 * registers itself so onEvent collects them, and checks them after the screen is destroyed.
 */
package com.example.welcome_banner

import android.os.Looper
import com.evdanix.stub.server.StubServer
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeBannerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<BannerClickEvent>()

    /**
     * The older EventBus finds subscriber methods by the name onEvent, so this one must keep it.
     */
    fun onEvent(event: BannerClickEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters so this instance gets no events from later tests.
     */
    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /**
     * Writes a setting the screen reads for its countdown length or whether skipping is allowed.
     */
    private fun config(key: String, value: String) =
        app.getSharedPreferences("online_config", 0).edit().putString(key, value).commit()

    /**
     * The banner is saved before create because the screen reads it while being created; only
     * create runs.
     */
    private fun launch(banner: WelcomeBanner?) = Robolectric.buildActivity(WelcomeBannerActivity::class.java)
        .also { if (banner != null) BannerManager.saveBanner(app, banner) }.create()

    /** Taps the image of a banner of this type and value; the events posted until it is destroyed. */
    private fun tap(type: Int, value: String): List<BannerClickEvent> {
        events.clear()
        val controller = launch(WelcomeBanner("http://127.0.0.1:39517/w.png", type, value))
        // Whatever the click type, the tap must close the screen.
        controller.get().bannerImage.performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        return events.toList()
    }

    @Test
    fun showsTheStoredBannerFromTheServerAndATapPostsItsTarget() {
        val server = StubServer.start(app.getString(R.string.api_base_url))
        server.load("""{"banners":[{"id":7,"productId":503,"position":9,"appType":1,"order":1,"imgUrl":"http://127.0.0.1:39517/b7.png"}]}""")
        // The saved banner's image is the URL the server returned for SKU 503 at position 9.
        val ad = BannerApi.getService(app).getADBanners(503, 9, 1).blockingFirst().resInfo!![0]
        BannerManager.saveBanner(app, WelcomeBanner(ad.imgUrl, 5, "http://127.0.0.1:39517/page"))
        val controller = launch(null)
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        // With no count configured the skip button starts at 3.
        assertEquals("3 跳过", activity.skipButton.text.toString())
        // The tap posts one event with the type 5 banner's URL as target and the server image URL
        // as image path.
        activity.bottomImage.performClick()
        controller.destroy()
        assertEquals(1, events.size)
        assertEquals(5, events[0].clickType)
        assertEquals("http://127.0.0.1:39517/page", events[0].targetUrl)
        assertEquals(ad.imgUrl, events[0].imagePath)
    }

    @Test
    fun noStoredBannerClosesTheScreenAndPostsMinusOne() {
        // With nothing stored the screen closes at once and posts -1.
        val controller = launch(null)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        assertEquals(listOf(-1), events.map { it.clickType })
    }

    @Test
    fun skipAllowedClosesWithMinusOneAndTheCountEndCloses() {
        // A count of 2 with skipping allowed; back is ignored while the count runs.
        config("welcome_banner_count_down", "2")
        val controller = launch(WelcomeBanner("http://127.0.0.1:39517/w.png", 1, ""))
        val activity = controller.get()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // The count runs on the main looper in real time, so this idles for up to 3 s until the
        // screen closes; the last text shown is "1 跳过".
        val end = System.currentTimeMillis() + 3000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals("1 跳过", activity.skipButton.text.toString())

        val skipped = launch(WelcomeBanner("http://127.0.0.1:39517/w.png", 1, ""))
        // The skip button closes the screen at once; after it is destroyed the events hold a
        // single -1.
        skipped.get().skipButton.performClick()
        assertTrue(skipped.get().isFinishing)
        skipped.destroy()
        assertEquals(listOf(-1), events.map { it.clickType })
    }

    @Test
    fun skipNotAllowedWaitsAndANonNumericCountStartsAtThree() {
        // With skipping off the button reads "等待" and ignores taps; "three" is not a number, so
        // the count starts at 3.
        config("welcome_banner_count_down_allow_click", "false")
        config("welcome_banner_count_down", "three")
        val controller = launch(WelcomeBanner("http://127.0.0.1:39517/w.png", 1, ""))
        assertEquals("等待 3", controller.get().skipButton.text.toString())
        controller.get().skipButton.performClick()
        assertFalse(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun eachClickTypeCarriesItsTargetAndBadValuesPostNothing() {
        // Writes a file where BannerImageHelper keeps the banner's local copy, so a type 1 tap
        // reports that path as its image.
        val local = BannerImageHelper.localFile(app, "http://127.0.0.1:39517/w.png")
        local.parentFile!!.mkdirs()
        local.writeText("png")
        val one = tap(1, "").single()
        assertEquals(1, one.clickType)
        assertEquals(local.path, one.imagePath)
        // Type 2 parses its value into targetId, type 3 reads categoryId from JSON, type 4 passes
        // the text as targetName, type 5 as targetUrl, and type 6 carries only its type.
        assertEquals(12, tap(2, "12").single().targetId)
        assertEquals(5, tap(3, """{"categoryId":5}""").single().categoryId)
        assertEquals("会计", tap(4, "会计").single().targetName)
        assertEquals("http://x", tap(5, "http://x").single().targetUrl)
        assertEquals(6, tap(6, "").single().clickType)
        // A non-numeric value for type 2, or JSON without categoryId for type 3, posts no event,
        // though the screen still closes.
        assertTrue(tap(2, "twelve").isEmpty())
        assertTrue(tap(3, "{}").isEmpty())
    }
}

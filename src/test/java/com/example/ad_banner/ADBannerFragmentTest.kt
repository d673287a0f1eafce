/*
 * Robolectric tests of ADBannerFragment, which fetches the current SKU's banners for its
 * ADBannerParam's position from StubServer. It shows them as pages of the ViewPager inside Banner
 * and hides Banner when there are none. A tap builds an ADBannerClickEvent and lets the host
 * activity set CRM parameters. It then offers the event to the parent fragment, the host activity
 * and the ADBannerManager listener in turn, stopping at the first that returns true, and the
 * server counts the click. Host and Parent are built by the framework, so their calls go into the
 * companion's shared list.
 */
package com.example.ad_banner

import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.stub.server.BannerRoutes
import com.evdanix.stub.server.StubServer
import com.example.ad_banner.event.ADBannerClickEvent
import com.example.ad_banner.widget.banner.Banner
import com.example.welcome_banner.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ADBannerFragmentTest {
    companion object {
        private val calls = mutableListOf<String>()
        /**
         * Names the listener that reports the click as handled; empty means none does.
         */
        private var handledBy = ""

        /**
         * Records listener, banner id and scene, then returns true only for the listener named in
         * handledBy.
         */
        private fun clicked(who: String, event: ADBannerClickEvent): Boolean {
            calls += "$who:${event.banner.id}:${event.scene}"
            return handledBy == who
        }
    }

    class Host : FragmentActivity(), IOnADClickListener, ICrmParamsSetter {
        /**
         * Every recorded call carries "crm", showing the setter runs before any listener.
         */
        override fun setCrmParams(event: ADBannerClickEvent) {
            event.scene = "crm"
        }

        override fun onADClick(event: ADBannerClickEvent) = clicked("host", event)
    }

    class Parent : Fragment(), IOnADClickListener {
        /**
         * The container with id 42 that the child banner fragment is added to.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
            FrameLayout(inflater.context).apply { id = 42 }

        override fun onADClick(event: ADBannerClickEvent) = clicked("parent", event)
    }

    private val server = StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url))

    @Before
    fun setUp() {
        calls.clear()
        handledBy = ""
        // The manager is a singleton, so a listener left by an earlier test is cleared.
        ADBannerManager.getInstance().setClickListener(null)
        SkuHelper.SKU_ID_CURRENT = 503
        // For SKU 503, position 1 holds banners 1 (order 2) and 2 (order 1), and position 2 holds
        // only banner 3; banner 4 belongs to SKU 504. Banner 2 is the first page, so pages follow
        // ascending order.
        server.load("""{"banners":[
            {"id":1,"productId":503,"position":1,"appType":1,"order":2,"imgUrl":"http://127.0.0.1:39517/1.png"},
            {"id":2,"productId":503,"position":1,"appType":1,"order":1,"imgUrl":"http://127.0.0.1:39517/2.png"},
            {"id":3,"productId":503,"position":2,"appType":1,"order":1,"imgUrl":"http://127.0.0.1:39517/3.png"},
            {"id":4,"productId":504,"position":1,"appType":1,"order":1,"imgUrl":"http://127.0.0.1:39517/4.png"}]}""")
    }

    /**
     * Pumps the main looper in 10 ms steps for up to 5 s until the condition holds, then fails if
     * it still does not.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, condition())
    }

    private fun banner(fragment: Fragment) = fragment.view!!.findViewById<Banner>(R.id.ab_banner)

    /** The number of pages shown once the answer is in, 0 when the banner is hidden. */
    private fun pages(fragment: Fragment): Int {
        // Banner's first child is the ViewPager; the answer is in once Banner is hidden or the
        // pager has an adapter.
        val pager = banner(fragment).getChildAt(0) as ViewPager
        waitFor { banner(fragment).visibility == View.GONE || pager.adapter != null }
        return if (banner(fragment).visibility == View.GONE) 0 else pager.adapter!!.count
    }

    private fun show(param: ADBannerParam): ADBannerFragment {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = ADBannerFragment.create(param)
        // commitNow adds the fragment synchronously, so its view exists when this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "ad").commitNow()
        return fragment
    }

    /** Lays the fragment out at 750 px wide and taps the first page. */
    private fun tapFirst(fragment: Fragment) {
        // Measures the view 750 px wide and up to 2000 px high and lays it out, so the pager's
        // first page exists before it is clicked.
        val spec = View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY)
        fragment.view!!.measure(spec, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        fragment.view!!.layout(0, 0, 750, fragment.view!!.measuredHeight)
        (banner(fragment).getChildAt(0) as ViewPager).getChildAt(0).performClick()
    }

    @Test
    fun showsTheServersBannersAndReportsAClick() {
        val fragment = show(ADBannerParam(-1L, 1))
        assertEquals(2, pages(fragment))
        tapFirst(fragment)
        // Only the host answers here: there is no parent fragment and no manager listener.
        assertEquals(listOf("host:2:crm"), calls)
        // The click reaches the server asynchronously, so this waits for banner 2's count to reach
        // one.
        waitFor { server.module(BannerRoutes::class.java).clicks(2) == 1 }
    }

    @Test
    fun orderPicksOneBannerAndLimitsCutTheList() {
        // order 2 keeps only the banner with order 2, banner 1; order 5 matches none and hides
        // Banner; limits 1 keeps only the first of the two.
        val second = show(ADBannerParam(-1L, 1, order = 2))
        assertEquals(1, pages(second))
        tapFirst(second)
        assertEquals(listOf("host:1:crm"), calls)
        assertEquals(0, pages(show(ADBannerParam(-1L, 1, order = 5))))
        assertEquals(1, pages(show(ADBannerParam(-1L, 1, limits = 1))))
    }

    @Test
    fun emptyAndFailedAnswersHideTheBanner() {
        // Position 7 has no banners, and an SKU of -1 also ends with Banner hidden.
        assertEquals(0, pages(show(ADBannerParam(-1L, 7))))
        SkuHelper.SKU_ID_CURRENT = -1
        assertEquals(0, pages(show(ADBannerParam(-1L, 1))))
    }

    @Test
    fun widthAndHeightSetTheRatio() {
        // Width 750 and height 300 become the "750:300" ratio, so at 750 px wide Banner is 300 px
        // high.
        val fragment = show(ADBannerParam(-1L, 2, 750, 300, -1, 0))
        pages(fragment)
        tapFirst(fragment)
        assertEquals("750:300", (banner(fragment).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertEquals(300, banner(fragment).height)
    }

    @Test
    fun clickGoesToTheParentThenHostThenManager() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val parent = Parent()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        val fragment = ADBannerFragment.create(ADBannerParam(-1L, 2))
        parent.childFragmentManager.beginTransaction().add(42, fragment).commitNow()
        ADBannerManager.getInstance().setClickListener(object : IOnADClickListener {
            override fun onADClick(event: ADBannerClickEvent) = clicked("manager", event)
        })
        // Position 2 holds only banner 3.
        assertEquals(1, pages(fragment))
        handledBy = "manager"
        tapFirst(fragment)
        // No listener returns true before the manager, so all three are called in order.
        assertEquals(listOf("parent:3:crm", "host:3:crm", "manager:3:crm"), calls)
        calls.clear()
        handledBy = ""
        ADBannerManager.getInstance().setClickListener(null)
        // With the manager listener gone and the parent handling the tap, the host is never asked.
        handledBy = "parent"
        tapFirst(fragment)
        assertEquals(listOf("parent:3:crm"), calls)
    }

    @Test
    fun theParamIsKeptOverRecreation() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ADBannerFragment.create(ADBannerParam(-1L, 1, order = 2)), "ad").commitNow()
        // The framework rebuilds the fragment from its saved arguments, so the order 2 param still
        // selects banner 1.
        controller.recreate()
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("ad")!!
        assertEquals(1, pages(fragment))
        tapFirst(fragment)
        assertEquals("host:1:crm", calls.last())
    }
}

/*
 * Robolectric tests of TipsDialog's live-class card: the text it shows, what taps and swipes do,
 * the five-second auto close, the red-packet animation and the events it posts. Each test shows
 * the dialog on a fresh FragmentActivity through show, which steps the main looper until the live
 * tag image is set. Time moves only through pass, one millisecond a step, so the 5000 ms close and
 * the 150 ms launch delay are checked to the millisecond.
 */
package com.android.duia.courses.ui.livetips

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.android.duia.courses.R
import com.android.duia.courses.event.LiveTipsEvent
import com.android.duia.courses.model.PublicClassBean
import duia.living.sdk.living.play.view.LivingActivity
import duia.living.sdk.record.play.view.RecordActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TipsDialogTest {
    /**
     * Subscriber on the default EventBus that records each LiveTipsEvent type in arrival order;
     * the close test expects 1 when shown, then 2 once dismissed.
     */
    class Events {
        val types = mutableListOf<Int>()

        @Subscribe
        fun on(event: LiveTipsEvent) {
            types += event.type
        }
    }

    private val events = Events()
    private lateinit var host: FragmentActivity
    private var shownAt = 0L

    @Before
    fun setUp() {
        // Frames wait for the clock instead of moving it, so the timers below are exact.
        ShadowChoreographer.setPaused(true)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        // Unregistering keeps this test's subscriber from collecting events from later tests on
        // the shared default EventBus.
        EventBus.getDefault().unregister(events)
    }

    /** Lets [ms] pass a millisecond at a time, so each frame and message runs at its time. */
    private fun pass(ms: Long) = repeat(ms.toInt()) {
        // idleFor runs the tasks due within that millisecond, so a task due at t + 5000 runs in
        // the step that reaches it and no earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
    }

    /** Lets time pass until background work (Glide, Lottie) has posted its result. */
    private fun passUntil(done: () -> Boolean) {
        // Up to 1000 rounds of 5 ms of real sleep plus 1 ms of looper time, which gives background
        // threads real time to post back; if the condition is still false, the final assertion
        // fails.
        for (i in 0 until 1000) {
            if (done()) return
            Thread.sleep(5)
            pass(1)
        }
        assertTrue(done())
    }

    private fun show(redpackNotice: Int = 0): TipsDialog {
        val bean = PublicClassBean().apply {
            title = "会计实务公开课"
            startTime = "19:00"
            endTime = "20:30"
            subscribeNum = 128
            this.redpackNotice = redpackNotice
        }
        val dialog = TipsDialog.createAndShow(host.supportFragmentManager, bean)
        // Taken right after createAndShow, so the auto close can be timed from this instant.
        shownAt = SystemClock.uptimeMillis()
        pass(50)
        passUntil { dialog.requireView().findViewById<ImageView>(R.id.iv_live_tag).drawable != null }
        return dialog
    }

    private fun TipsDialog.card(): View = requireView().findViewById(R.id.cl_home_live_tips)

    private fun TipsDialog.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** A finger going down at (50, fromY) and up at (50, toY) on the view. */
    private fun drag(view: View, fromY: Float, toY: Float) {
        // Down, move and up share downTime 0, with event times 0, 10 and 20. When fromY equals
        // toY, as in the first test, the card takes it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50f, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50f, toY, 0))
        // Lets the dismissal and any work the touch posted run.
        pass(20)
    }

    /** The title of the live room opened last, or null. */
    private fun liveRoomOpenedBy(activity: Activity): String? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(LivingActivity::class.java.name, intent.component?.className)
        // The live room gets the bean under the extra "data", and its title shows which class was
        // opened.
        return (intent.getSerializableExtra("data") as PublicClassBean).title
    }

    @Test
    fun showsTheClassAndATapOpensTheLiveRoom() {
        val dialog = show()
        assertEquals("128人在看", dialog.text(R.id.tv_people_num))
        assertEquals("会计实务公开课", dialog.text(R.id.tv_content))
        assertEquals("19:00-20:30", dialog.text(R.id.tv_time))

        drag(dialog.card(), 40f, 40f)

        assertEquals("会计实务公开课", liveRoomOpenedBy(host))
        assertFalse(dialog.isAdded)
        assertTrue(dialog.dismissedByUser)
    }

    @Test
    fun playsTheRedPacketOnlyWhenRedpackNoticeIsOne() {
        val withPacket = show(redpackNotice = 1)
        val lottie = withPacket.requireView().findViewById<LottieAnimationView>(R.id.iv_red_package)
        passUntil { lottie.composition != null }
        assertEquals(View.VISIBLE, lottie.visibility)
        assertTrue(lottie.isAnimating)
        withPacket.dismiss()
        // Lets the first dialog's removal finish before the next one is shown.
        pass(20)

        val plain = show(redpackNotice = 0)
        val view = plain.requireView().findViewById<LottieAnimationView>(R.id.iv_red_package)
        assertEquals(View.GONE, view.visibility)
        assertFalse(view.isAnimating)
    }

    @Test
    fun closesItselfAfterFiveSecondsPostingShownThenDismissed() {
        val dialog = show()
        assertEquals(listOf(1), events.types)

        // show already used some looper time, so this passes exactly up to shownAt + 4999: if show
        // took 57 ms, it passes 4942.
        pass(shownAt + 4999 - SystemClock.uptimeMillis())
        assertTrue(dialog.isAdded)
        assertEquals(listOf(1), events.types)

        pass(1)
        assertFalse(dialog.isAdded)
        assertFalse(dialog.dismissedByUser)
        assertEquals(listOf(1, 2), events.types)
    }

    @Test
    fun onlyASwipeUpClosesItAndNoSwipeOpensTheLiveRoom() {
        val dialog = show()
        // A 70 px drag downward leaves the card showing and opens nothing; the upward drag after
        // it closes the card without counting as a user dismissal.
        drag(dialog.card(), 10f, 80f)
        assertTrue(dialog.isAdded)
        assertNull(liveRoomOpenedBy(host))

        drag(dialog.card(), 80f, 10f)
        assertFalse(dialog.isAdded)
        assertFalse(dialog.dismissedByUser)
        assertNull(liveRoomOpenedBy(host))
    }

    @Test
    fun aTapOverTheRecordPlayerFinishesItThenOpensTheLiveRoom150msLater() {
        val dialog = show()
        // Builds a RecordActivity so that one exists when the card is clicked.
        val record = Robolectric.buildActivity(RecordActivity::class.java).setup().get()

        dialog.card().performClick()
        // At 149 ms the record activity is finishing and the dialog is gone, but no launch has
        // happened yet; it shows up one millisecond later.
        pass(149)
        assertTrue(record.isFinishing)
        assertFalse(dialog.isAdded)
        assertNull(liveRoomOpenedBy(host))

        pass(1)
        assertEquals("会计实务公开课", liveRoomOpenedBy(host))
    }
}

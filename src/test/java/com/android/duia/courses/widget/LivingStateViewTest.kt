/*
 * Checks that toggling showRedPacket on LivingStateView shows or hides the red-packet image and
 * re-anchors the frame view. When shown, the frame is pinned to the right, top and bottom of the
 * packet background with a 12 dp end margin. When hidden, it is pinned to the background's left
 * with a 12 dp start margin. Each switch clears the other side's constraint and margin.
 */
package com.android.duia.courses.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.R
import com.android.duia.courses.widget.LivingStateView
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LivingStateViewTest {
    /**
     * Alternates idling the main looper with 20 ms of real sleep for up to ten seconds, giving
     * Glide's threads time to post the decoded GIF back; the assertion fails if it never arrives.
     */
    private fun awaitGif(view: ImageView) {
        val end = System.currentTimeMillis() + 10_000
        while (view.drawable !is GifDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(view.drawable is GifDrawable)
    }

    @Test
    fun redPacketToggleShowsPacketAndMovesTheFrame() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LivingStateView(host)
        host.setContentView(view)
        val packet = view.findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet)
        val frame = view.findViewById<View>(R.id.ssx_course_v_red_frame)
        // 12 dp rounded to pixels: at density 1.5, 18 + 0.5 = 18.5 truncates to 18.
        val margin = (12 * host.resources.displayMetrics.density + 0.5f).toInt()

        view.showRedPacket = true
        var params = frame.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(View.VISIBLE, packet.visibility)
        assertEquals(List(3) { R.id.ssx_course_iv_living_red_packet_bg }, listOf(params.rightToRight, params.topToTop, params.bottomToBottom))
        assertEquals(margin, params.marginEnd)
        awaitGif(packet)
        awaitGif(view.findViewById(R.id.ssx_course_iv_living_state))

        view.showRedPacket = false
        params = frame.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(View.GONE, packet.visibility)
        assertEquals(R.id.ssx_course_iv_living_red_packet_bg, params.leftToLeft)
        assertEquals(margin, params.marginStart)
        assertEquals(listOf(ConstraintLayout.LayoutParams.UNSET, 0), listOf(params.rightToRight, params.marginEnd))

        // Turning it back on must clear the left constraint and start margin that were set while
        // it was hidden.
        view.showRedPacket = true
        params = frame.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(ConstraintLayout.LayoutParams.UNSET, 0), listOf(params.leftToLeft, params.marginStart))
    }
}

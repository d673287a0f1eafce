/*
 * Shows a live-stream status area with an animated living GIF and an optional animated red-packet
 * image. Each constructor inflates the same layout into this view, and assigning showRedPacket is
 * what triggers updateViews, which toggles the red-packet image, moves the frame view and loads
 * both GIFs through Glide, so no GIF is loaded until the property has been assigned at least once.
 */
package com.android.duia.courses.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.R
import com.bumptech.glide.Glide
import com.evdanix.tool_core.utils.DisplayUtils

/**
 * 直播部分直播状态显示控件
 */
class LivingStateView : ConstraintLayout {
    var showRedPacket: Boolean = false
        set(value) {
            field = value
            // The setter refreshes on every assignment, including when the value is unchanged, so
            // each assignment reloads the GIFs.
            updateViews()
        }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_living_red_packet, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(context, R.layout.layout_living_red_packet, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_living_red_packet, this)
    }

    private fun updateViews() {
        if (showRedPacket) {
            findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet).visibility = View.VISIBLE
            Glide.with(findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet))
                .asGif()
                .load(R.drawable.ssx_course_living_red_packet)
                .into(findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet))
            // With the red packet shown, the frame is anchored to the right edge of the background
            // with a 12dp end margin, and its left constraint and start margin are cleared so the
            // two sides do not conflict.
            findViewById<View>(R.id.ssx_course_v_red_frame).run {
                val params = this.layoutParams as LayoutParams
                params.rightToRight = R.id.ssx_course_iv_living_red_packet_bg
                params.topToTop = R.id.ssx_course_iv_living_red_packet_bg
                params.bottomToBottom = R.id.ssx_course_iv_living_red_packet_bg
                params.marginEnd = DisplayUtils.dpToPx(12f)
                params.leftToLeft = LayoutParams.UNSET
                params.marginStart = 0
                layoutParams = params
            }
        } else {
            findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet).visibility = View.GONE
            // This mirrors the branch above: the frame moves to the left edge with a 12dp start
            // margin, and the right constraint and end margin are cleared.
            findViewById<View>(R.id.ssx_course_v_red_frame).run {
                val params = this.layoutParams as LayoutParams
                params.leftToLeft = R.id.ssx_course_iv_living_red_packet_bg
                params.topToTop = R.id.ssx_course_iv_living_red_packet_bg
                params.bottomToBottom = R.id.ssx_course_iv_living_red_packet_bg
                params.marginStart = DisplayUtils.dpToPx(12f)
                params.rightToRight = LayoutParams.UNSET
                params.marginEnd = 0
                layoutParams = params
            }
        }
        // The living-state GIF is loaded in both branches, regardless of showRedPacket.
        Glide.with(findViewById<ImageView>(R.id.ssx_course_iv_living_state))
            .asGif()
            .load(R.drawable.ssx_course_living)
            .into(findViewById<ImageView>(R.id.ssx_course_iv_living_state))
    }

}

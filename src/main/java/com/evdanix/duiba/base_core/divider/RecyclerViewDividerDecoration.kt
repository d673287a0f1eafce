/*
 * Draws solid dividers between RecyclerView rows. getItemOffsets reserves heightPx of space around
 * each row, and onDraw paints a rectangle into that same space, so both must apply the same
 * position tests.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A divider of [heightPx] in [color] below every row but the last, inset [leftPx]/[rightPx];
 * with [topOfFirst] the first row gets one above it as well.
 */
class RecyclerViewDividerDecoration @JvmOverloads constructor(
        private val heightPx: Int,
        color: Int,
        private val topOfFirst: Boolean = false,
        private val leftPx: Int = 0,
        private val rightPx: Int = 0) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets no space here and no divider in onDraw.
        if (position == RecyclerView.NO_POSITION) return
        if (topOfFirst && position == 0) outRect.top = heightPx
        // With 3 items, positions 0 and 1 get space below them; position 2, the last, gets none.
        if (position < state.itemCount - 1) outRect.bottom = heightPx
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftPx
        // The horizontal extent follows the parent's padding plus the extra insets.
        val right = parent.width - parent.paddingRight - rightPx
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (topOfFirst && position == 0) {
                // Fills the gap that getItemOffsets left above the first row.
                c.drawRect(left.toFloat(), (child.top - heightPx).toFloat(), right.toFloat(), child.top.toFloat(), paint)
            }
            if (position < state.itemCount - 1) {
                c.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), (child.bottom + heightPx).toFloat(), paint)
            }
        }
    }
}

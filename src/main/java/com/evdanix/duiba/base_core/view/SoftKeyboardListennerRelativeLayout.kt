package com.evdanix.duiba.base_core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A root layout that tells when the soft keyboard shows or hides, from its own height: it shrinks
 * by more than a quarter of its full height when the keyboard shows and grows back when it hides.
 */
class SoftKeyboardListennerRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface OnKeyBoardSwitchListener {
        fun onHide()
        fun onShow(keyboardHeight: Int)
    }

    private var listener: OnKeyBoardSwitchListener? = null
    private var fullHeight = 0
    private var keyboardShown = false

    fun setOnKeyBoardSwitchListener(listener: OnKeyBoardSwitchListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > fullHeight) fullHeight = h
        val shown = fullHeight - h > fullHeight / 4
        if (shown == keyboardShown) return
        keyboardShown = shown
        if (shown) listener?.onShow(fullHeight - h) else listener?.onHide()
    }
}

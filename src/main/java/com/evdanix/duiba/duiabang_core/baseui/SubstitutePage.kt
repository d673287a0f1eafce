/*
 * Shows one placeholder page at a time on top of a FrameLayout. The page has a text for its kind
 * and an optional retry view, and it can be removed again.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.qbankapp.R

/**
 * The placeholder page laid over the content of [root]; its retry view shows only with a retry action.
 */
class SubstitutePage(private val root: FrameLayout) {

    private var page: View? = null

    fun show(type: BaseSubstituteEnum, retry: (() -> Unit)?) {
        // Removing any page still shown keeps at most one page on screen.
        dismiss()
        val v = LayoutInflater.from(root.context).inflate(R.layout.base_substitute_page, root, false)
        v.findViewById<TextView>(R.id.base_substitute_text).setText(when (type) {
            BaseSubstituteEnum.noNet -> R.string.base_substitute_no_net
            BaseSubstituteEnum.dataEmpty -> R.string.base_substitute_data_empty
            BaseSubstituteEnum.loadingFail -> R.string.base_substitute_loading_fail
            BaseSubstituteEnum.loading -> R.string.base_substitute_loading
        })
        val retryView = v.findViewById<View>(R.id.base_substitute_retry)
        retryView.visibility = if (retry == null) View.GONE else View.VISIBLE
        retryView.setOnClickListener {
            // The page is removed before retry runs, so a page that retry shows stays up.
            dismiss()
            retry?.invoke()
        }
        // Added last, so it draws above the content.
        root.addView(v)
        page = v
    }

    fun dismiss() {
        page?.let { root.removeView(it) }
        page = null
    }
}

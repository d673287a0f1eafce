/*
 * Builds each fragment's view as a FrameLayout that holds its layout, with a SubstitutePage bound
 * to that frame. Subclasses fill in views in handleView and start work in business once the view
 * exists.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum

/**
 * Inflates [setLayoutRes], then runs [handleView] and [business] once the view exists; [showEmpty]
 * lays a placeholder page over the content until [dismissEmpty].
 */
abstract class BaseFragment : Fragment() {

    private var substitute: SubstitutePage? = null

    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    abstract fun click(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The frame lets a placeholder be stacked above the inflated layout as a later child.
        val root = FrameLayout(inflater.context)
        inflater.inflate(setLayoutRes(), root, true)
        substitute = SubstitutePage(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        business()
    }

    /**
     * Before onCreateView there is no page yet, so this and dismissEmpty do nothing.
     */
    fun showEmpty(type: BaseSubstituteEnum, retry: (() -> Unit)? = null) {
        substitute?.show(type, retry)
    }

    fun dismissEmpty() {
        substitute?.dismiss()
    }
}

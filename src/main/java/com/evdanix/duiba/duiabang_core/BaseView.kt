package com.evdanix.duiba.duiabang_core

import android.content.Context

/**
 * What the presenters tell every screen: its context, the loading state and the placeholder pages.
 */
interface BaseView {
    fun mContext(): Context
    fun showLodding()
    fun dismissLodding()
    fun showNoNetPlaceholder(throwable: Throwable)
    fun showNoDataPlaceholder(throwable: Throwable)
    fun showWrongStatePlaceholder(throwable: Throwable)
}

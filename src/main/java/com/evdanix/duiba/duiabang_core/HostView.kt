package com.evdanix.duiba.duiabang_core

/**
 * A screen hosting a list view (ForumListRV): shows the list's placeholder pages and messages.
 */
interface HostView {
    fun showNoNetPlaceholder(throwable: Throwable)
    fun showNoDataPlaceholder(throwable: Throwable)
    fun showWrongStatePlaceholder(throwable: Throwable)
    fun showOtherWrongPlaceholder(throwable: Throwable)
    fun showToast(toastString: String)
}

/*
 * Shows and hides the soft keyboard through InputMethodManager. Hiding works by window token, so
 * hideKeyboard falls back to the decor view when nothing has focus.
 */
package com.evdanix.library.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        hideViewKeyboard(view)
    }

    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        // Focus comes first because showSoftInput acts on the focused view. SHOW_IMPLICIT only
        // requests the keyboard and does not force it.
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideViewKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(view: View) = showKeyboard(view.context, view)
}

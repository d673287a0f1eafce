package com.evdanix.duiba.duiabang_core.baseui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

/**
 * A screen that shows the layout [setLayoutRes], then runs [handleView] and [business]. It is the
 * click listener of the views it registers (ClickUtils.setClickListener(view, this)): clicks go to
 * [click].
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    abstract fun click(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutRes())
        handleView()
        business()
    }

    override fun onClick(v: View) {
        click(v)
    }
}

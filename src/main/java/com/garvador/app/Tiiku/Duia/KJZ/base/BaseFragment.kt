/*
 * Base fragment on RxFragment that caches its host activity in onCreate as both mActivity and
 * mContext, which showToast then uses for short toasts.
 */
package com.garvador.app.Tiiku.Duia.KJZ.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseFragment : RxFragment() {

    lateinit var mActivity: Activity
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if no host is attached here; calling showToast before onCreate hits an
        // uninitialized lateinit.
        mActivity = activity!!
        mContext = activity!!
    }

    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

}

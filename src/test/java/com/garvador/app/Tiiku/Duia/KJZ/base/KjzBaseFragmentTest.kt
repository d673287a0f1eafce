/*
 * Checks under Robolectric that a BaseFragment added to a set-up FragmentActivity takes that
 * activity as both mActivity and mContext, and that showToast raises a toast with the given text.
 */
package com.garvador.app.Tiiku.Duia.KJZ.base

import android.support.v4.app.FragmentActivity
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KjzBaseFragmentTest {
    @Test
    fun hostIsActivityAndContextAndToastShows() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BaseFragment()
        // commitNow attaches the fragment before it returns, so the host is in place before the
        // asserts below read it.
        host.supportFragmentManager.beginTransaction().add(fragment, "base").commitNow()

        assertSame(host, fragment.mActivity)
        assertSame(host, fragment.mContext)
        fragment.showToast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }
}

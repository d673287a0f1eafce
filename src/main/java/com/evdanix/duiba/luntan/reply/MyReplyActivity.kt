/*
 * Sets up the my-replies screen: a placeholder page over the fragment container, click handling
 * for back and clear, and the list fragment, added once. Clear taps are passed on to the fragment.
 */
package com.evdanix.duiba.luntan.reply

import android.view.View
import android.widget.FrameLayout
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.SubstitutePage
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment

/**
 * "My replies": holds [MyReplyFragment]; its title bar goes back and clears all replies.
 */
class MyReplyActivity : BaseActivity() {

    private var substitute: SubstitutePage? = null

    override fun setLayoutRes(): Int = R.layout.lt_activity_my_reply

    override fun handleView() {
        substitute = SubstitutePage(findViewById<FrameLayout>(R.id.lt_my_reply_container))
        findViewById<View>(R.id.lt_my_reply_back).setOnClickListener(this)
        findViewById<View>(R.id.lt_my_reply_clear).setOnClickListener(this)
        // After recreation the fragment manager restores the fragment under this tag, so adding
        // another would stack two lists.
        if (supportFragmentManager.findFragmentByTag(MyReplyFragment.FRAGMENT_TAG) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.lt_my_reply_container, MyReplyFragment(), MyReplyFragment.FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun business() {
    }

    override fun click(view: View) {
        when (view.id) {
            R.id.lt_my_reply_back -> finish()
            // If no such fragment is found, the tap does nothing.
            R.id.lt_my_reply_clear -> (supportFragmentManager.findFragmentByTag(MyReplyFragment.FRAGMENT_TAG) as? MyReplyFragment)
                    ?.clickClearAllReply()
        }
    }

    fun showEmpty(type: BaseSubstituteEnum) {
        // No retry action is given, so the retry view stays hidden.
        substitute?.show(type, null)
    }

    fun dismissEmpty() {
        substitute?.dismiss()
    }
}

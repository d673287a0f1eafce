package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.widget.EditText
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.library.utils.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

/**
 * Base of the screens that send text with pictures, audio and faces: it is registered on EventBus
 * while it lives (its panels talk to it through events), hands its face listener to the face panel,
 * sets up the status bar and shows a progress dialog on request.
 */
abstract class SendPicAccFaceBaseActivity : BaseActivity() {
    protected var mImmersionBar: ImmersionBar? = null
    var currentContext: Context? = null
    private var progressDialog: ProgressDialog? = null

    abstract fun getFaceFragmentListener(): FaceFragment.FaceListener

    override fun onCreate(savedInstanceState: Bundle?) {
        currentContext = this
        super.onCreate(savedInstanceState)
        initImmersionBar(-1)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        dismissProgressDialog()
        super.onDestroy()
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is BaseFaceFragment) fragment.faceListener = getFaceFragmentListener()
    }

    /** statusBarColor: a colour resource, or -1 for the default bar. */
    open fun initImmersionBar(statusBarColor: Int) {
        mImmersionBar = ImmersionBar.with(this)
        if (statusBarColor != -1) mImmersionBar?.statusBarColor(statusBarColor)
        mImmersionBar?.init()
    }

    fun getTAG_(): String = javaClass.simpleName

    fun showProgressDialog() {
        if (progressDialog == null) progressDialog = ProgressDialog(this)
        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /** Whether a touch outside the focused input closes the keyboard. */
    open fun KeyBoardOutClose(): Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focused = currentFocus
        if (ev.action == MotionEvent.ACTION_DOWN && focused is EditText && KeyBoardOutClose()) {
            val rect = Rect()
            focused.getGlobalVisibleRect(rect)
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) KeyboardUtils.hideViewKeyboard(focused)
        }
        return super.dispatchTouchEvent(ev)
    }
}

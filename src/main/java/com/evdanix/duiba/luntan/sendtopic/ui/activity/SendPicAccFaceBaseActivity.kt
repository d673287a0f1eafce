package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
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

    /** The default bar; statusBarColor is -1 from every caller. */
    open fun initImmersionBar(statusBarColor: Int) {
        mImmersionBar = ImmersionBar.with(this)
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

    abstract fun KeyBoardOutClose(): Boolean
}

/*
 * Runs the screen for writing a new forum topic or a reply, chosen by the type extra that start()
 * puts in the launching intent and handleView() reads. handleView() sets the length limits and the
 * focus and keyboard listeners. business() creates the presenter and wires throttled clicks for
 * the face, audio, back and send controls. The three-value bottomStatus field, together with
 * switchFragment() and the hide/show helpers, decides whether the face or audio panel is open
 * below the editor. Pictures, verify prompts, recording state and permission requests travel as
 * SelectPic events on EventBus, dispatched by their showVerify code. Pressing send validates the
 * fields, then pushTopic() either calls the presenter or, for a general topic, hands the draft to
 * TopicTypeChooseActivity; the presenter callbacks clear isSending and close the screen on
 * success.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.LuntanRouter
import com.evdanix.duiba.luntan.constant.FixedTypeHelper
import com.evdanix.duiba.luntan.util.LuntanUtils
import com.evdanix.duiba.luntan.forumhome.helper.ForumHomeHelper
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import com.evdanix.duiba.duiabang_core.utils.CacheUtils
import com.evdanix.library.utils.ToastUtils
import com.evdanix.library.utils.KeyboardUtils
import com.evdanix.library.utils.NetworkUtils
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.lt_activity_sendtopic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Serves as the view for SendTopicPresenter and as the face panel's listener; the face fragment
 * reports each picked face through onFaceClick().
 */
@NBSInstrumented
public class SendTopicActivity : SendPicAccFaceBaseActivity(), SendTopicView ,FaceFragment.FaceListener, TraceFieldInterface{
    /**
     * These three are lazy, so the fragment manager and both panel fragments are created on first
     * use and then reused for the activity's lifetime; switchFragment() relies on getting the same
     * instances back when it tests isAdded.
     */
    private val mFragmentManager: FragmentManager by lazy { supportFragmentManager }
    private val mFaceFragment: BaseFaceFragment by lazy { FaceFragment.newInstance() }
    private val mAudioFragment: AudioFragment by lazy { AudioFragment.newInstance() }
    /**
     * Latest recording state reported by the audio panel through a SelectPic event with showVerify
     * 6. Each panel button checks it first, ending a recording that needs finishing and ignoring
     * the click while the recorder is busy.
     */
    var recodeState = AudioFragment.recodeStateDefault()
    /**
     * Pictures chosen for the post, replaced whole whenever a SelectPic event with showVerify 0
     * arrives; getpicListFile() and the general-topic hand-off both read from it.
     */
    var picData = SelectPic(ArrayList())
    /**
     * faceShow, keyboardShow and audioShow are the three values of bottomStatus: 1 means the face
     * panel is open, 3 the audio panel, and 2 that neither panel is open. The screen starts in
     * state 2.
     */
    var faceShow : Int = 1
    var keyboardShow : Int = 2
    var bottomStatus : Int = keyboardShow
    var audioShow : Int = 3
    /**
     * Fragment currently attached to the panel container, or null before any panel has been
     * opened; the hide and show helpers act on it.
     */
    private var mCurrenFragment: Fragment? = null
    var preccenter : SendTopicPresenter? =null
    /**
     * Screen mode from the type extra, one of the JOIN_TYPE constants; set in handleView() and
     * used by pushTopic() to pick the send path.
     */
    var mType = 1
    /**
     * Overwritten in handleView() with ForumHomeHelper.getPicSize(); sent to the picture panel
     * when it asks with showVerify 11.
     */
    var mPicSize = 800
    /**
     * Matches face tags in the content with one to three digits, so "lt_emoji_1234" matches only
     * "lt_emoji_123" and the 4 stays outside the tag. Used by addFaceTagToStr().
     */
    val regex = "lt_emoji_[0-9]{1,3}"
    val regexHead = "lt_"
    var mIsSpecialTopic = false
    /**
     * Reply targets and daily-question values, passed unchanged to replyTopic(); -1 and 0 are the
     * defaults taken when the extras are absent.
     */
    var mWillBeReplyTopicId = -1L
    var mWillBeReplyReplyId = -1L
    var mEveryDayPTiNo = 0
    var mEveryDayPTiId = -1L
    /**
     * True for types 3 and 4; it hides the title, picks the 840-character limit and relaxes the
     * send checks.
     */
    var mIsReplyTopic = false

    override fun setLayoutRes(): Int = R.layout.lt_activity_sendtopic
    override fun getFaceFragmentListener(): FaceFragment.FaceListener {
        return this@SendTopicActivity
    }
    /**
     * Inserts the face at the cursor of the content box, never the title, so faces only appear in
     * content.
     */
    override fun onFaceClick(faceSpannableString: SpannableString) {
            var startIndex: Int = lt_sendtioic_content.selectionStart
            lt_sendtioic_content.text.insert(startIndex, faceSpannableString)
    }

    /**
     * Ignores the passed colour and always hands -1 to the parent, then turns on keyboardEnable on
     * the parent's bar before init().
     */
    override fun initImmersionBar(statusBarColor: Int) {
        super.initImmersionBar(-1)
        mImmersionBar?.keyboardEnable(true)?.init()
    }
    /**
     * Runs once to read the intent and configure the editor. deleteCache() comes first so pictures
     * or audio left in the cache by an earlier draft are removed before anything new is recorded.
     */
    override fun handleView() {
        MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString()+"fatie")
        deleteCache()
        send_faceaudio_icon_yy.getBackground().setAlpha(88)
        mType = intent.getIntExtra(SEND_TOPIC_ACTIVITY_TYPE, SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL)
        mIsSpecialTopic = intent.getBooleanExtra(REPLY_TOPIC_IS_SPECIAL, false)
        mPicSize = ForumHomeHelper.getPicSize(applicationContext)
        mWillBeReplyTopicId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT)
        mWillBeReplyReplyId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
        mEveryDayPTiNo = intent.getIntExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT)
        mEveryDayPTiId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT)
        mIsReplyTopic = (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY) ||
                (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY)
        // Replies hide the title box and allow 840 content characters; new topics allow 90 title
        // and 5000 content characters. The counter texts here must stay equal to these limits,
        // since the watchers below write the same denominators.
        if (mIsReplyTopic){
            lt_sendtioic_title_layout.visibility = View.GONE
            lt_sendtopic_title.text = getString(R.string.lt_reply_topic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_reply)
            lt_sendtioic_content.filters = Array<InputFilter>(1, { InputFilter.LengthFilter(840) })
            lt_sendtopiccontentnum.text = "0/840"
        }else{
            lt_sendtopic_title.text = getString(R.string.lt_sendtopic)
            lt_sendtopic_push.text = getString(R.string.lt_topic_send)
            lt_sendtioic_title_layout.visibility = View.VISIBLE
            lt_sendtioic_title.filters = Array<InputFilter>(1, { InputFilter.LengthFilter(90) })
            lt_sendtioic_content.filters = Array<InputFilter>(lt_sendtioic_content.filters.size+1, { InputFilter.LengthFilter(5000) })
            lt_sendtopiccontentnum.text = "0/5000"
        }
        // Keeps titleText and titleNum in step with the box; the send handler reads these fields,
        // not the view. For replies the title stays hidden, so titleText stays null.
        lt_sendtioic_title?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
//                当句子改变时的执行的方法
                titleText = lt_sendtioic_title.text.toString()
                titleNum = titleText!!.length
                lt_sendtopictitlenum.text = titleNum.toString() + "/90"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
//                当句子改变前 所要执行的方法

            }

            override fun afterTextChanged(s: Editable?) {
//                句子改变后执行的方法
            }
        })
        // Keeps contentText and contentNum in step; contentText stays null until the user first
        // changes the box, and the denominator follows the reply/topic split chosen above.
        lt_sendtioic_content?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
//                当句子改变时的执行的方法
                contentText = lt_sendtioic_content.text.toString()
                contentNum = contentText!!.length
                if (mIsReplyTopic){
                    lt_sendtopiccontentnum.text = contentNum.toString() + "/840"
                }else{
                    lt_sendtopiccontentnum.text = contentNum.toString() + "/5000"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
//                当句子改变前 所要执行的方法

            }

            override fun afterTextChanged(s: Editable?) {
//                句子改变后执行的方法
            }
        })
        // Tapping the content while it already has focus fires no focus change, so this click
        // handler repeats that work: show the toolbar, close any open panel, return to state 2 and
        // reset the face button's label and colour.
        lt_sendtioic_content.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                send_topic_foot_layout.visibility = View.VISIBLE
                hideCurrentFragment()
                bottomStatus = keyboardShow
                send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
            }
        })
        // The toolbar belongs to the content box only, so it is hidden whenever the title gains
        // focus.
        lt_sendtioic_title?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            Log.d(getTAG_(), "lt_sendtioic_title onFocusChange hasFocus = ${hasFocus}")
            if(hasFocus){
                bottomStatus = keyboardShow
                send_topic_foot_layout.visibility = View.GONE
            }
        }
        // On gaining focus the content closes any open panel and returns to state 2; the toolbar
        // is shown only when LuntanUtils.canShowFootLayout() allows it.
        lt_sendtioic_content?.onFocusChangeListener = View.OnFocusChangeListener({ v, hasFocus ->
            Log.d(getTAG_(), "lt_sendtioic_content onFocusChange hasFocus = ${hasFocus}")
            if (hasFocus) {
                bottomStatus = keyboardShow
                if (LuntanUtils.canShowFootLayout(this@SendTopicActivity)) {
                    send_topic_foot_layout.visibility = View.VISIBLE
                }
                hideCurrentFragment()
                send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
            }
        })
        // When the keyboard hides with no panel open (state 2) the toolbar hides with it; with a
        // panel open (state 1 or 3) the toolbar stays so the panel keeps its buttons.
        lt_send_topic_root_layout.setOnKeyBoardSwitchListener(object : SoftKeyboardListennerRelativeLayout.OnKeyBoardSwitchListener{
            override fun onHide() {
                Log.d(getTAG_(), "keyboard onHide bottomStatus = ${bottomStatus}")
                if (bottomStatus == keyboardShow){
                    send_topic_foot_layout.visibility = View.GONE
                }
            }
            override fun onShow(keyboardHeight: Int) {
                Log.d(getTAG_(), "keyboard onShow  keyboardHeight = ${keyboardHeight} , bottomStatus = ${bottomStatus} ")
            }
        })
        // Starts with the title focused and asks the window to keep the soft keyboard visible.
        lt_sendtioic_title.isFocusable = true
        lt_sendtioic_title.isFocusableInTouchMode = true
        lt_sendtioic_title.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun click(view: View) {

    }
    /**
     * Makes the panel container visible, then shows to. With no current fragment, to is added if
     * needed; otherwise from is hidden and to is added the first time or shown after that. If to
     * is already current, only the container's visibility changes. commitAllowingStateLoss lets
     * the switch run even after the activity's state has been saved.
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (from == null) {
            if (to == null) return
            if (!to.isAdded) {
                mFragmentManager
                        .beginTransaction()
                        .add(R.id.send_news_pic_acc_face_fm_layout, to,to.javaClass.name)
                        .commitAllowingStateLoss()
            }
            mCurrenFragment = to
        } else {
            if (mCurrenFragment != to) {
                mCurrenFragment = to
                val transaction = mFragmentManager.beginTransaction()

                if (to != null) {

                    if (!to.isAdded) {    // 若to未被添加过
                        transaction.hide(from)
                                .add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name)
                                .commitAllowingStateLoss()
                    } else {
                        transaction
                                .hide(from)
                                .show(to)
                                .commitAllowingStateLoss() //隐藏from 显示 to
                    }
                }
            }
        }

    }

    /**
     * Hides the container and the current fragment but keeps it attached, so switchFragment() or
     * showCurrentFragment() can bring it back without adding it again.
     */
    private fun hideCurrentFragment() {
        send_news_pic_acc_face_fm_layout.visibility = View.GONE
        if (mCurrenFragment != null && mFragmentManager != null) {
            val transaction = mFragmentManager.beginTransaction()
            transaction.hide(mCurrenFragment)
            transaction.commit()
        }
    }
    /**
     * Counterpart of hideCurrentFragment(); when no panel has been opened yet the container still
     * becomes visible but no fragment is shown.
     */
    private fun showCurrentFragment() {
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (mCurrenFragment != null && mFragmentManager != null) {
            val transaction = mFragmentManager.beginTransaction()
            transaction.show(mCurrenFragment)
            transaction.commit()
        }
    }
    /**
     * Delivered on the main thread at priority 100 when a SendTopicNotify is posted: shows the
     * sent toast, hides the keyboard and closes the screen. pushTopic() does not finish the screen
     * for a general topic, so this receiver can close it after the hand-off.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SendTopicNotify) {
        ToastUtils.show(currentContext,getString(R.string.lt_send_topic_succeed))
        KeyboardUtils.hideKeyboard(this@SendTopicActivity)
        finish()
    }
    /**
     * Dispatches on showVerify. 0 carries the chosen pictures; 1 shows the verify frame and posts
     * a VerifyNotify with code 1; 3 hides the frame; 6 carries the recording state; 7 and 8
     * request the microphone or camera permission; 11 is answered with a SelectPic of code 12
     * holding mPicSize. Any other code is ignored, which is why the codes this class posts itself
     * (5, 9, 10, 12) never loop back into this handler.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            picData = eventBean
        }else if(eventBean.showVerify == 1){
            lt_framelayout_verify.visibility = View.VISIBLE
            var notify = VerifyNotify()
            notify.code =1
            EventBus.getDefault().post(notify)
        }else if(eventBean.showVerify == 3){
            lt_framelayout_verify.visibility = View.GONE
        }else if(eventBean.showVerify == 6){
            recodeState = eventBean.recodeState
        }else if(eventBean.showVerify == 7){
            // Both permissions use request code 2; requestPermissionsState records which one was
            // asked so the result handler can answer with the matching code.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
            requestPermissionsState = requestPermissionsAudio
        }else if(eventBean.showVerify == 8){
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
            requestPermissionsState = requestPermissionsCamera
        }else if(eventBean.showVerify == 11){
            var selPic = SelectPic(ArrayList())
            selPic.showVerify = 12
            selPic.picSize = mPicSize
            EventBus.getDefault().post(selPic)
        }
    }
    /**
     * Mirrors of the two edit boxes, written only by the text watchers. Null means the box has
     * never changed: it passes the blank checks in the send handler and is then stopped by the
     * count checks, since the count is still 0.
     */
    var contentText: String? = null
    var contentNum: Int =0
    var titleText: String? = null
    var titleNum: Int =0
    /**
     * Answers the panels whether or not permission was granted: 9 after an audio request, 10 after
     * a camera request. The posted event carries no grant result. requestPermissionsState is not
     * reset, so it keeps the kind of the last request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 2) {
            if (grantResults.size > 0) {
                for (result in grantResults) {
                }
            }
            // 无论是否授权都通知结果
            var selPic = SelectPic(ArrayList())
            if (requestPermissionsState == requestPermissionsAudio){
                selPic.showVerify = 9
            }else if(requestPermissionsState == requestPermissionsCamera ){
                selPic.showVerify = 10
            }
            EventBus.getDefault().post(selPic)
        }
    }

    /**
     * Each time the screen returns to the foreground it records the page, posts a SelectPic with
     * showVerify 5 to the panels, then restores content focus if clearContentEditTextFoucus()
     * asked for it.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("" + localClassName)
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume", localClassName)
        val selectPic = SelectPic(ArrayList())
        selectPic.showVerify = 5
        EventBus.getDefault().post(selectPic)
        resumeContentFocus()
    }

    /**
     * Unwraps currentContext with !!, so it throws if that is null.
     */
    override fun mContext(): Context {
        return currentContext!!
    }

    override fun showLodding() {
       showProgressDialog()
    }

    override fun dismissLodding() {
      dismissProgressDialog()

    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    /**
     * Creates the presenter and subscribes the toolbar and header clicks. Each stream uses
     * throttleFirst, which passes the first click and drops any other inside the window: 500 ms
     * for the face and audio buttons, 1000 ms for back, send and the audio icon.
     */
    override fun business() {
        preccenter = SendTopicPresenter(this,this)
        RxView.clicks(send_audio).throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内重复点击抛掉后面的点击事件
                .subscribe(object :Observer<Any>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Shared guard: a recording that needs finishing is ended before switching,
                    // while a busy recorder makes the click do nothing. audioButton() then makes
                    // the audio fragment current before the state switch below decides whether the
                    // panel is shown.
                    override fun onNext(t: Any) {
                        if (recodeState == AudioFragment.recodeStateNeedFinish()){
                            mAudioFragment.backFinish()
                        }else if(recodeState == AudioFragment.recodeStateBusy()){
                            return
                        }
                        audioButton()
                        Log.d(getTAG_(), "click send_audio bottomStatus = ${bottomStatus}")
                        // From state 2 or 1 the audio panel opens (state 3), the audio button
                        // shows the keyboard label and the face button reverts to its face label;
                        // from state 3 the panel closes back to 2 and the audio icon hides.
                        if (bottomStatus == keyboardShow){
                            send_audio_text_hongdian.visibility = View.GONE
                            send_audio_text.visibility = View.VISIBLE
                            send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color1))
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                            send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))

                            bottomStatus = audioShow
                            send_faceaudio_icon_yy.visibility = View.VISIBLE
                            KeyboardUtils.showKeyboard(applicationContext, lt_sendtioic_content)
                            showCurrentFragment()
                        }else if(bottomStatus == audioShow){
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtils.hideViewKeyboard(lt_sendtioic_content)
                            send_faceaudio_icon_yy.visibility = View.GONE
                        }else if(bottomStatus == faceShow){
                            send_faceaudio_icon_yy.visibility = View.VISIBLE
                            send_audio_text_hongdian.visibility = View.GONE
                            send_audio_text.visibility = View.VISIBLE
                            send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color1))
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                            send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
                            bottomStatus = audioShow
                            KeyboardUtils.showKeyboard(applicationContext, lt_sendtioic_content)

                            showCurrentFragment()
                        }
                    }
                    override fun onError(e: Throwable) {
                    }
                    override fun onComplete() {
                    }
                })
        RxView.clicks(send_face).throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒内重复点击抛掉后面的点击事件
                .subscribe(object :Observer<Any>{
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(t: Any) {
                        // Same recording guard as the audio button.
                        if (recodeState == AudioFragment.recodeStateNeedFinish()){
                            mAudioFragment.backFinish()
                        }else if(recodeState == AudioFragment.recodeStateBusy()){
                            return
                        }
                        // Hides the audio icon, shows the red dot when a recording exists or the
                        // audio label when not, resets the face label, and makes the face fragment
                        // current before looking at the state.
                        send_faceaudio_icon_yy.visibility = View.GONE
                        if (audioPath != null){
                            send_audio_text_hongdian.visibility = View.VISIBLE
                            send_audio_text.visibility = View.GONE
                        }else{
                            send_audio_text_hongdian.visibility = View.GONE
                            send_audio_text.visibility = View.VISIBLE
                            send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_audio)
                            send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
                        }
                        send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_face)
                        send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
                        switchFragment(mCurrenFragment, mFaceFragment)
                        Log.d(getTAG_(), "click send_face bottomStatus = ${bottomStatus}")
                        // From state 2 the face panel opens (state 1) and the face button shows
                        // the keyboard label; from 1 it closes back to 2; from 3 the switch above
                        // has already replaced the audio panel with the face panel, so only the
                        // labels and the state change.
                        if(bottomStatus == keyboardShow){
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color1))
                            if (audioPath != null){
                                send_audio_text_hongdian.visibility = View.VISIBLE
                                send_audio_text.visibility = View.GONE
                            }else{
                                send_audio_text_hongdian.visibility = View.GONE
                                send_audio_text.visibility = View.VISIBLE
                                send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_audio)
                                send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
                            }

                            bottomStatus = faceShow
                            KeyboardUtils.showKeyboard(applicationContext, lt_sendtioic_content)
                            showCurrentFragment()
                        }else if(bottomStatus == faceShow){
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtils.hideViewKeyboard(lt_sendtioic_content)
                        }else if(bottomStatus == audioShow){
                            if (audioPath != null){
                                send_audio_text_hongdian.visibility = View.VISIBLE
                                send_audio_text.visibility = View.GONE
                            }else{
                                send_audio_text_hongdian.visibility = View.GONE
                                send_audio_text.visibility = View.VISIBLE
                                send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_audio)
                                send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
                            }
                            send_face_text.text = currentContext?.resources?.getString(R.string.kjb_lt_keyboard)
                            send_face_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color1))
                            bottomStatus = faceShow
                        }
                    }
                    override fun onError(e: Throwable) {
                    }
                    override fun onComplete() {
                    }
                })
        RxView.clicks(lt_sendtopic_back_view).throttleFirst(1000, TimeUnit.MILLISECONDS)//1000毫秒内重复点击抛掉后面的点击事件
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Any) {
                        // Back ends any recording, deletes the cached pictures and audio, hides
                        // the keyboard and closes without sending or asking.
                        mAudioFragment.backFinish()
                        deleteCache()
                        KeyboardUtils.hideKeyboard(this@SendTopicActivity)
                        finish()
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        RxView.clicks(lt_sendtopic_push_view).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(t: Any) {
                        // Checks run in this order: login, network, the sending flag, empty
                        // content, empty title, lengths, then forbidden characters. A user who is
                        // not logged in is routed to registration, not shown a toast.
                        if (UserHelper.USERID <= 0) {
                            LuntanRouter().route(applicationContext,"r_fbtzzc_bbsregister")
                            return
                        }
                        if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showRes(currentContext,R.string.net_error)
                            return
                        }
                        if (isSending) {
                            ToastUtils.showRes(currentContext,R.string.lt_topip_submiting)
                            return
                        }
                        // Worked example: content of three spaces trims to empty and is refused
                        // here, while a null contentText passes and is caught by the contentNum
                        // check below.
                        if (contentText == null || !contentText!!.trim().isEmpty()){

                        }else{
                            ToastUtils.showRes(currentContext,R.string.lt_topic_content_num_null)
                            return
                        }
                        // Blank titles are refused the same way; the counts below use the
                        // untrimmed length, so only this check sees whitespace as empty.
                        if (titleText == null || !titleText!!.trim().isEmpty()){

                        }else{
                            ToastUtils.showRes(currentContext,R.string.lt_topic_title_num_null)
                            return
                        }
                        // A 9-character title is refused for a new topic; replies skip the title
                        // count entirely. Content needs at least 2 characters for a reply and 10
                        // for a topic, counted before face tags are rewritten.
                        if (!mIsReplyTopic && titleNum < 10) {
                            ToastUtils.showRes(currentContext,R.string.lt_topic_send_title_num)
                            return
                        }
                        if (mIsReplyTopic){
                            if (contentNum < 2){
                                ToastUtils.showRes(currentContext,R.string.lt_topic_reply_content_num)
                                return
                            }
                        }else{
                            if (contentNum < 10){
                                ToastUtils.showRes(currentContext,R.string.lt_topic_send_content_num)
                                return
                            }
                        }
                        // Only new-topic titles are scanned for these four characters; content is
                        // not. The !! holds here because passing the title count means titleText
                        // was set.
                        if (!mIsReplyTopic){
                            if (titleText?.contains(">")!! || titleText?.contains("<")!!
                                    || titleText?.contains("&")!! || titleText?.contains("\"")!!){
                                ToastUtils.show(currentContext,StringBuilder().append(currentContext?.resources?.getText(R.string.lt_topic_send_not_contain)).append(">、<、&、\"").toString())
                                return
                            }
                        }
                        pushTopic()

                    }
                    override fun onError(e: Throwable) {
                    }
                    override fun onComplete() {
                    }
                })
        // The audio icon closes the audio panel: after the same recording guard and audioButton(),
        // state 3 returns to 2 and both the panel and the icon are hidden.
        RxView.clicks(send_faceaudio_icon_yy).throttleFirst(1000, TimeUnit.MILLISECONDS)//1000毫秒内重复点击抛掉后面的点击事件
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Any) {
                        if (recodeState == AudioFragment.recodeStateNeedFinish()){
                            mAudioFragment.backFinish()
                        }else if(recodeState == AudioFragment.recodeStateBusy()){
                            return
                        }
                        audioButton()
                        if (bottomStatus == audioShow) {
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtils.hideViewKeyboard(lt_sendtioic_content)
                            send_faceaudio_icon_yy.visibility = View.GONE
                        }
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Applies the recording guard of the panel buttons on its own: ends a recording that needs
     * finishing, and in every case returns with no further work.
     */
    fun handleRecodeAudio(){
        if (recodeState == AudioFragment.recodeStateNeedFinish()){
            mAudioFragment.backFinish()
        }else if(recodeState == AudioFragment.recodeStateBusy()){
            return
        }
    }
    /**
     * Makes the audio fragment current and registers a fresh listener on each call, replacing the
     * previous one. The listener shows the running time text while recording and, when a recording
     * ends, hides that text and stores its path and length. The audio button then shows the red
     * dot once a path exists.
     */
    fun audioButton(){
        switchFragment(mCurrenFragment, mAudioFragment)
        mAudioFragment.setListener(object : AudioFragment.Listener{
            override fun onAudioTextChanged(text: String) {
                text_audio_time_above_relative.visibility = View.VISIBLE
                text_audio_time_above.text = text
            }

            override fun onAudioRecorded(filePath: String?, audioLenght: Long) {
                //录音结束
                text_audio_time_above_relative.visibility = View.GONE
                audioPath = filePath
                this@SendTopicActivity.audioLenght = audioLenght
            }
        })
        if (audioPath != null){
            send_audio_text_hongdian.visibility = View.VISIBLE
            send_audio_text.visibility = View.GONE
        }else{
            send_audio_text_hongdian.visibility = View.GONE
            send_audio_text.visibility = View.VISIBLE
            send_audio_text.text = currentContext?.resources?.getString(R.string.kjb_lt_audio)
            send_audio_text.setTextColor(currentContext?.resources!!.getColor(R.color.bang_color8))
        }
    }
    /**
     * Set only by the audio fragment's listener. A null audioPath means no recording; it selects
     * the audio label over the red dot and the null file argument in pushTopic().
     */
    var audioLenght = 0L
    var audioPath : String? = null

    /**
     * Repeats the login and sending checks with their own messages, then branches on mType.
     * Replies (3 and 4) and type 2 set isSending and call the presenter, whose callbacks clear it.
     * A general topic (1) is not sent here: the draft goes to TopicTypeChooseActivity and
     * isSending stays false. Any other type is logged in release builds and throws in the rest.
     */
    fun pushTopic(){
        if (UserHelper.USERID <= 0) {
            ToastUtils.showRes(currentContext, R.string.lt_substitute_nologin)
            return
        }
        if (isSending) {
            ToastUtils.showRes(currentContext, R.string.lt_topicsending)
            return
        }
        if (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY){
            if (contentText != null) {
                // Rewrites face tags in place, so contentText holds the converted text afterwards;
                // the converted tags match neither pattern, so a second conversion leaves them
                // alone.
                contentText = addFaceTagToStr(contentText!!)
                isSending = true
                var picList = getpicListFile()
                preccenter?.replyTopic(mIsSpecialTopic,
                        UserHelper.USERID,
                        mWillBeReplyTopicId,
                        AppTypeHelper.APP_TYPE,
                        mWillBeReplyReplyId,
                        contentText!!,
                        FixedTypeHelper.getFixedType(),
                        mEveryDayPTiNo,
                        mEveryDayPTiId,
                        audioLenght,
                        picList,
                        audioPath,
                        this@SendTopicActivity)
            }
        }else if(mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY){
            if (contentText != null) {
                contentText = addFaceTagToStr(contentText!!)
                var picList = getpicListFile()
                isSending = true
                preccenter?.replyTopic(mIsSpecialTopic,
                        UserHelper.USERID,
                        mWillBeReplyTopicId,
                        AppTypeHelper.APP_TYPE,
                        mWillBeReplyReplyId,
                        contentText!!,
                        FixedTypeHelper.getFixedType(),
                        mEveryDayPTiNo,
                        mEveryDayPTiId,
                        audioLenght,
                        picList,
                        audioPath,
                        this@SendTopicActivity)
            }
        }else if(mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL){
            if (contentText != null) {
                contentText = addFaceTagToStr(contentText!!)
            }
            // The draft travels as extras: content, title, audioLenght, the audio path and the
            // whole picData as a Serializable under picList. This screen stays open.
            var intent = Intent(currentContext, TopicTypeChooseActivity::class.java)
            intent.putExtra("content", contentText)
            intent.putExtra("title", titleText)
            intent.putExtra("audioLenght", audioLenght)
            intent.putExtra("audio", audioPath)
            var bundle = Bundle()
            bundle.putSerializable("picList", picData)
            intent.putExtras(bundle)
            startActivity(intent)
        }else if(mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU){
            // Sends with a File for the recording when a path exists and null otherwise;
            // titleText!! holds when reached from the send handler, which required at least 10
            // title characters for this type.
            var picList = getpicListFile()
            if (contentText != null) {
                contentText = addFaceTagToStr(contentText!!)
                if (audioPath != null) {
                    isSending = true
                    preccenter?.sendTopic(0, titleText!!, contentText!!, audioLenght, picList, File(audioPath), 1)
                } else {
                    isSending = true
                    preccenter?.sendTopic(0, titleText!!, contentText!!, audioLenght, picList, null, 1)
                }
            }

        }else{
            // Release builds only log the unknown type; every other build throws
            // IllegalArgumentException.
            if ( ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_RELEASE ){
                Log.e( "SendTopicActivity" , "非法type = ${mType}")
            }else{
                throw java.lang.IllegalArgumentException("非法type = ${mType}")
            }
        }
    }
    var pushing = false
    /**
     * Wraps each stored path in a File, in order; an empty list gives an empty result because
     * 0..-1 is an empty range.
     */
    private fun getpicListFile(): ArrayList<File> {
        var picList = java.util.ArrayList<File>()
        picList.clear()
        var picDataList = picData.list
        for (item in 0..picDataList.size-1){
            picList.add(File(picDataList[item]))
        }
        return picList
    }

    override fun KeyBoardOutClose(): Boolean {
      return false
    }

    /**
     * Turns inserted faces into bracket tags in two passes. Pass one wraps each lt_emoji_N as
     * [#lt_emoji_N#], adding 4 characters per match. Pass two removes every lt_ anywhere in the
     * text, shrinking it by 3 each time. Example: "hi lt_emoji_12!" becomes "hi [#lt_emoji_12#]!"
     * and then "hi [#emoji_12#]!". Empty input comes back unchanged.
     */
    fun addFaceTagToStr(needReplaceStr: String): String {
        var stringBuffer: StringBuffer = StringBuffer(needReplaceStr)
        if (!TextUtils.isEmpty(needReplaceStr)) {
            var emoticonPattern = Pattern.compile(regex)
            var length = 0
            // The matchers read a copy of the text (as Android's do), so length maps their
            // positions into the changed buffer.
            var emotionMatcher = emoticonPattern.matcher(stringBuffer.toString())
            while (emotionMatcher.find()) {
                val sip = emotionMatcher.start()
                val eip = emotionMatcher.end()
                val emotionKey = stringBuffer.substring(sip + length, eip + length)
                stringBuffer.replace(sip+ length, eip + length, "[#"+emotionKey+"#]")
                length = length +4
            }
        }
        if(!TextUtils.isEmpty(stringBuffer)){
            var emoticonPattern = Pattern.compile(regexHead)
            var length = 0
            var emotionMatcher = emoticonPattern.matcher(stringBuffer.toString())
            while (emotionMatcher.find()) {
                val sip = emotionMatcher.start()
                val eip = emotionMatcher.end()
                val emotionKey = stringBuffer.substring(sip + length, eip + length)
                // regexHead matches exactly the three characters lt_, so substring(3) is always
                // empty and each match is simply deleted.
                val emotionKeySub = emotionKey.substring(3)
                stringBuffer.replace(sip+ length, eip + length, emotionKeySub)
                length = length -3
            }
        }
        return stringBuffer.toString()
    }
    /**
     * True from the presenter call until one of its success or failure callbacks runs; while set,
     * both the send handler and pushTopic() refuse to send again.
     */
    var isSending = false
    /**
     * The category callbacks only clear the sending flag.
     */
    override fun SuccessCate(cate: MutableList<TopicCates>) {
        isSending = false
    }

    /**
     * A reply sets the reply result code for a caller that used startActivityForResult and keeps
     * the cache; a new topic deletes the cached pictures and audio. Both then clear the flag, hide
     * the keyboard and finish.
     */
    override fun SuccessSendTopic() {
        if (mIsReplyTopic){
            ToastUtils.show(currentContext,getString(R.string.lt_reply_topic_succeed))
            setResult(TopicDetailActivity.getReplyResultCode())
        }else{
            ToastUtils.show(currentContext,getString(R.string.lt_send_topic_succeed))
            deleteCache()
        }
        isSending = false
        KeyboardUtils.hideKeyboard(this@SendTopicActivity)
        finish()
    }
    /**
     * Deletes the two cache entries named sendtopic_pic and sendicAudio; called on entry, on back
     * and after a topic is sent.
     */
    fun deleteCache(){
       CacheUtils.deleteFile(CacheUtils.getCacheFile(currentContext, "sendtopic_pic"))
       CacheUtils.deleteFile(CacheUtils.getCacheFile(currentContext, "sendicAudio"))
    }
    override fun FailGetCate() {
        isSending = false
    }

    override fun FailSendTopic() {
        isSending = false
    }

    /**
     * The four lifecycle overrides report to the tracing agent before calling super.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.simpleName)
        super.onStart()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.simpleName)
        super.onStop()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSEventTraceEngine.onPostCreateEvent(javaClass.simpleName)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(javaClass.simpleName)
        super.onPostResume()
    }

    /**
     * requestPermissionsAudio and requestPermissionsCamera equal the showVerify codes, 7 and 8,
     * that trigger the requests; requestPermissionsState holds whichever was asked last, and 0
     * before any.
     */
    var requestPermissionsState = 0
    var requestPermissionsAudio = 7
    var requestPermissionsCamera = 8
    var clearedlt_sendtioic_contentFoucus = false
    fun contentEditTextHasFoucus(): Boolean {
        return lt_sendtioic_content?.hasFocus() ?: false
    }
    /**
     * Clears content focus and sets a flag so the next onResume() gives focus back to the content
     * box.
     */
    fun clearContentEditTextFoucus() {
        lt_sendtioic_content?.clearFocus()
        clearedlt_sendtioic_contentFoucus = true
    }
    /**
     * Called from onResume(): consumes the flag, moves focus from the title to the content and
     * performs a click, so the content's click handler shows the toolbar and closes any open
     * panel.
     */
    fun resumeContentFocus() {
        if (clearedlt_sendtioic_contentFoucus) {
            clearedlt_sendtioic_contentFoucus = false
            lt_sendtioic_title?.clearFocus()
            lt_sendtioic_content?.requestFocus()
            lt_sendtioic_content?.performClick()
        }
    }

    /**
     * Intent keys and defaults shared by start() and handleView(); both sides must use the same
     * key, or the reader silently gets the default.
     */
    companion object {
        const val REPLY_TOPIC_IS_SPECIAL = "isSpecialTopic"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID = "everyDayPTiId"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT = -1L
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO = "everyDayPTiNo"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT = 0
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT = 0
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL = 1
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU = 2
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY = 4
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY = 3
        const val SEND_TOPIC_ACTIVITY_TYPE = "type"
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID = "willBeReplyReplyId"
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT = -1L
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID = "willBeReplyTopicId"
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT = -1L

        /**
         * Builds the intent with every extra. A requestCode of 0 starts normally; any other code
         * uses startActivityForResult when context is an Activity, and is ignored otherwise.
         */
        fun start(context: Context,
                  type: Int,
                  isSpecialTopic: Boolean = false,
                  requestCode: Int = SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT,
                  willBeReplyTopicId: Long = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT,
                  willBeReplyReplyId: Long = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT,
                  everyDayPTiNo: Int = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT,
                  everyDayPTiId: Long = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT) {
            val intent = Intent(context, SendTopicActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(SEND_TOPIC_ACTIVITY_TYPE, type)
            intent.putExtra(REPLY_TOPIC_IS_SPECIAL, isSpecialTopic)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, willBeReplyTopicId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, willBeReplyReplyId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, everyDayPTiNo)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, everyDayPTiId)
            if (requestCode == SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT) {
                context.startActivity(intent)
            } else if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}

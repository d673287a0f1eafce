/*
 * A top-anchored, non-modal card that announces a live class and opens it when tapped.
 * createAndShow builds the dialog with the PublicClassBean in its arguments, and show() starts a
 * 5-second auto-dismiss timer and posts LiveTipsEvent(1). onDismiss cancels that timer, posts
 * LiveTipsEvent(2) and then calls any registered listener. Tapping the card opens the live page.
 * If the top activity is a RecordActivity, it finishes that activity first and sends handler
 * message 2, which jumps to the live page 150 ms later. Swiping up dismisses the card without a
 * jump.
 */
package com.android.duia.courses.ui.livetips

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.android.duia.courses.R
import com.android.duia.courses.event.LiveTipsEvent
import com.android.duia.courses.helper.LiveHelper
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.widget.ShadowDrawable
import com.bumptech.glide.Glide
import com.evdanix.library.utils.DensityUtils
import com.evdanix.tool_core.helper.ActivityManager

import duia.living.sdk.record.play.view.RecordActivity

import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * 提示 dialog
 */
class TipsDialog : DialogFragment() {

    /**
     * Set through setOnDismissListener and called last in onDismiss, after the timer is cancelled
     * and LiveTipsEvent(2) is posted.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    // 消息 1：自动关闭；消息 2：录播页关闭后进入直播
    private var handler: Handler? = null

    /**
     * 是否被用户主动消除
     */
    var dismissedByUser = false
        /**
         * show() resets this to false, and only the card click sets it to true, so the 5-second
         * timeout and the swipe-up dismissal both leave it false.
         */
        private set

    /**
     * Read from the "data" argument in onViewCreated and used later by the click handler and by
     * handler message 2.
     */
    private var bean: PublicClassBean? = null

    /**
     * The card is 96 dp tall in both orientations. Landscape uses 156 dp side margins and a 22 dp
     * top margin, and portrait uses 16 dp sides and no top margin. Any other orientation value
     * keeps the inflated layout params. It is only called from onViewCreated.
     */
    private fun updateLayoutParams() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val layoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 96f)
                )
            layoutParams.marginStart = DensityUtils.dp2px(context, 156f)
            layoutParams.marginEnd = DensityUtils.dp2px(context, 156f)
            layoutParams.topMargin = DensityUtils.dp2px(context, 22f)
            // requireView() throws if there is no view yet, so this must run after onCreateView
            // has returned one.
            requireView().findViewById<ConstraintLayout>(R.id.cl_home_live_tips).layoutParams =
                layoutParams
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 96f)
                )
            layoutParams.marginStart = DensityUtils.dp2px(context, 16f)
            layoutParams.marginEnd = DensityUtils.dp2px(context, 16f)
            layoutParams.topMargin = DensityUtils.dp2px(context, 0f)
            requireView().findViewById<ConstraintLayout>(R.id.cl_home_live_tips).layoutParams =
                layoutParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature has to happen before the dialog's content is set, so it is done here,
        // before the layout is inflated.
        dialog!!.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        dialog!!.setCanceledOnTouchOutside(false)
        // The listener returns false for every key, so it consumes nothing and Back still gets the
        // dialog's default handling.
        dialog!!.setOnKeyListener { _, _, _ -> false }
        return inflater.inflate(R.layout.ssx_public_class_live_tips, container)
    }

    /**
     * super.onDismiss runs first. Removing message 1 then stops the pending auto-dismiss. A
     * pending message 2 is left in place, so a deferred jump to the live page still happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler?.removeMessages(1)
        EventBus.getDefault().post(LiveTipsEvent(2))
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Assigning flags replaces all window flags with FLAG_NOT_TOUCH_MODAL alone, so touches
     * outside the top-gravity, full-width card reach the screen behind it.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.windowAnimations = R.style.TipsDialogAnimation
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.TOP
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        window.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutParams()
        // newInstance always puts the bean under "data". The cast throws if the dialog is created
        // without it.
        bean = arguments?.getSerializable("data") as PublicClassBean
        val radius = DensityUtils.dp2px(context, 8f)
        val lineColor = Color.parseColor("#294C605F")
        // Paints the card background with an 8 dp corner radius and a translucent white fill.
        ShadowDrawable.setShadowDrawable(
            view.findViewById<ConstraintLayout>(R.id.cl_home_live_tips),
            Color.parseColor("#f2ffffff"),
            radius,
            lineColor, 8, 0, 2
        )
        view.findViewById<ImageView>(R.id.iv_live_tag)?.apply {
            Glide.with(this)
                .asGif()
                .load(R.drawable.ssx_public_class_living_white)
                .into(this)
        }

        // The red-packet animation only plays when redpackNotice is 1. REVERSE with INFINITE
        // repeats makes it loop back and forth for as long as the view is shown. Any other value
        // hides the view.
        if (view.findViewById<LottieAnimationView>(R.id.iv_red_package) != null) {
            if (bean?.redpackNotice == 1) {
                view.findViewById<LottieAnimationView>(R.id.iv_red_package).visibility =
                    View.VISIBLE
                view.findViewById<LottieAnimationView>(R.id.iv_red_package)
                    .setImageAssetsFolder("img/images")
                view.findViewById<LottieAnimationView>(R.id.iv_red_package)
                    .setAnimation("img/tips_live_red_package.json")
                view.findViewById<LottieAnimationView>(R.id.iv_red_package)
                    .repeatMode = ValueAnimator.REVERSE
                view.findViewById<LottieAnimationView>(R.id.iv_red_package)
                    .repeatCount = ValueAnimator.INFINITE
                view.findViewById<LottieAnimationView>(R.id.iv_red_package).playAnimation()
            } else {
                view.findViewById<LottieAnimationView>(R.id.iv_red_package).visibility =
                    View.GONE
            }
        }

        // For example, subscribeNum 120 gives "120人在看", and a startTime of "19:00" with an endTime
        // of "20:00" gives "19:00-20:00".
        val peopleNum = String.format(Locale.CHINA, "%1\$d人在看", bean?.subscribeNum)
        val startTime = String.format(Locale.CHINA, "%1\$s-%2\$s", bean?.startTime, bean?.endTime)
        view.findViewById<TextView>(R.id.tv_people_num)?.text = peopleNum
        view.findViewById<TextView>(R.id.tv_content)?.text = bean?.title
        view.findViewById<TextView>(R.id.tv_time)?.text = startTime
        view.findViewById<ConstraintLayout>(R.id.cl_home_live_tips)?.setOnClickListener {

            // If the record page is on top, it is finished and the jump is deferred to message 2,
            // so it runs after that activity has closed. Otherwise the jump happens right away
            // from this context.
            var isRecordActivity = false
            val activity = ActivityManager.getInstance().getTopActivity()
            if (activity != null && activity is RecordActivity) {
                activity.finish()
                isRecordActivity = true
                handler?.sendEmptyMessageDelayed(2, 150)
            }

            if (!isRecordActivity) {
                context?.apply {
                    LiveHelper.jumpToLive(this, bean!!)
                }
            }

            Log.e("liveTips", "isRecordActivity：$isRecordActivity")
            // This is set before dismiss() so the dismiss listener sees it as true.
            dismissedByUser = true
            dismiss()
        }

        // Only an upward swipe acts, and it dismisses the card. The other directions are no-ops.
        view.findViewById<ConstraintLayout>(R.id.cl_home_live_tips)?.setOnTouchListener(
            object :
                SwipeTouchListener {
                override fun onSwipeLeft(event: MotionEvent?) {

                }

                override fun onSwipeRight(event: MotionEvent?) {

                }

                override fun onSwipeDown(event: MotionEvent?) {

                }

                override fun onSwipeUp(event: MotionEvent?) {
                    dismissAllowingStateLoss()
                }

            })

    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }


    /**
     * super.show commits the fragment first. The handler is built lazily, once per instance, and
     * is rebuilt only after message 2 has cleared it.
     */
    override fun show(fm: FragmentManager, tag: String?) {
        super.show(fm, tag)
        dismissedByUser = false
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message?) {
                    super.handleMessage(msg)
                    // Message 1 is the 5-second auto-dismiss. Message 2 jumps to the live page
                    // from whatever activity is on top when it fires, then clears both messages
                    // and drops the handler.
                    if (msg?.what == 1) {
                        this@TipsDialog.dismissAllowingStateLoss()
                    } else if (msg?.what == 2) {
                        val activity = ActivityManager.getInstance().getTopActivity()
                        bean?.apply {
                            LiveHelper.jumpToLive(activity, this)
                        }
                        removeMessages(1)
                        removeMessages(2)
                        handler = null
                    }
                }
            }
        }

        // Removing the old message 1 before posting a new one restarts the 5000 ms countdown on
        // each call, instead of stacking timers.
        handler?.removeMessages(1)
        handler?.sendEmptyMessageDelayed(1, 5000)
        EventBus.getDefault().post(LiveTipsEvent(1))
    }

    companion object {
        /**
         * The class's simple name is used as the fragment tag, and the same instance is returned
         * so callers can attach a dismiss listener.
         */
        fun createAndShow(fm: FragmentManager, bean: PublicClassBean): TipsDialog {
            return newInstance(bean).run {
                show(fm, this.javaClass.simpleName)
                return@run this
            }
        }

        /**
         * The bean travels in the arguments Bundle under "data", so it is available when the
         * fragment is recreated.
         */
        private fun newInstance(bean: PublicClassBean): TipsDialog {
            return Bundle().run {
                putSerializable("data", bean)
                val bundle = this
                TipsDialog().apply {
                    arguments = bundle
                }
            }
        }
    }
}

/*
 * Shows one topic. business first fills the type name, an optional text and the listen count from
 * the intent, then fetches the detail by id, parses it as TopicSpecial and fills the title,
 * content and counts. The listen count reaches the intent through pendingListenNum, which
 * openListen sets and open uses up. The request's Disposable is disposed in onDestroy, so no
 * callback reaches the views after the screen is gone.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.LuntanHttp
import com.evdanix.duiba.base_core.http.unwrap
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.util.NumberTextFormatter
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * A topic from the server (extra [INTENT_KEY_TOPIC_ID], a Long). Loading it counts a view, which
 * is posted as EventBusViewSuccess for the list it was opened from.
 */
class TopicDetailActivity : BaseActivity() {

    companion object {
        const val INTENT_KEY_TOPIC_ID = "topicId"
        /** A text shown under the topic (for example the reply it was opened from). */
        const val INTENT_KEY_TEXT = "text"
        private const val INTENT_KEY_TYPE_NAME = "typeName"
        private const val INTENT_KEY_LISTEN_NUM = "listenNum"
        private const val REPLY_RESULT_CODE = 2001
        /**
         * -1 means no count. This value lives in the companion, so the next open call, from any
         * caller, takes it.
         */
        private var pendingListenNum = -1

        /** The result code a reply screen returns after a reply was sent. */
        fun getReplyResultCode() = REPLY_RESULT_CODE

        /** The listen count of the radio topic about to be opened: the next [open] shows it. */
        fun openListen(listenNum: Int) {
            pendingListenNum = listenNum
        }

        /**
         * typeName is shown as the header until the server's own type name arrives.
         */
        fun open(context: Context, topicId: Long, typeName: String?, coverUrl: String?) {
            context.startActivity<TopicDetailActivity>(INTENT_KEY_TOPIC_ID to topicId,
                    INTENT_KEY_TYPE_NAME to typeName, INTENT_KEY_LISTEN_NUM to pendingListenNum)
            // Reset after each use. For example, openListen(1200) followed by open sends 1200, and
            // a second open without openListen sends -1.
            pendingListenNum = -1
        }
    }

    private lateinit var back: View
    private lateinit var typeTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var countsTv: TextView
    private var disposable: Disposable? = null

    override fun setLayoutRes(): Int = R.layout.lt_activity_topic_detail

    override fun handleView() {
        back = findViewById(R.id.lt_topic_detail_back_tv)
        typeTv = findViewById(R.id.lt_topic_detail_type_tv)
        titleTv = findViewById(R.id.lt_topic_detail_title_tv)
        contentTv = findViewById(R.id.lt_topic_detail_content_tv)
        countsTv = findViewById(R.id.lt_topic_detail_counts_tv)
        ClickUtils.setClickListener(back, this)
    }

    override fun business() {
        typeTv.text = intent.getStringExtra(INTENT_KEY_TYPE_NAME)
        // No opener shown here sets this extra; when it is absent, the text is set to null and
        // appears empty.
        findViewById<TextView>(R.id.lt_topic_detail_text_tv).text = intent.getStringExtra(INTENT_KEY_TEXT)
        val listenNum = intent.getIntExtra(INTENT_KEY_LISTEN_NUM, -1)
        // A count of 0 is still shown; only negative values, such as the default -1, leave the
        // listen text unset.
        if (listenNum >= 0) {
            findViewById<TextView>(R.id.lt_topic_detail_listen_tv).text =
                    getString(R.string.lt_listen_num, NumberTextFormatter().format(listenNum))
        }
        // A missing id is requested as -1. Parsing happens in map on the IO thread. On failure,
        // the content shows lt_load_failed and the views keep whatever came from the intent.
        disposable = LuntanHttp.api.getTopicDetail(intent.getLongExtra(INTENT_KEY_TOPIC_ID, -1)).unwrap()
                .map { Gson().fromJson(it, TopicSpecial::class.java) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topic ->
                    val formatter = NumberTextFormatter()
                    typeTv.text = topic.typeName
                    titleTv.text = topic.title
                    contentTv.text = topic.content
                    // The view, reply and up counts are formatted and placed, in that order, into
                    // the lt_topic_counts string.
                    countsTv.text = getString(R.string.lt_topic_counts, formatter.format(topic.viewNum),
                            formatter.format(topic.replyNum), formatter.format(topic.upNum))
                    // Posts the server's new view count for this topic id, so the list it was
                    // opened from can update that row.
                    EventBus.getDefault().post(EventBusViewSuccess(topic.id, topic.viewNum))
                }, { contentTv.setText(R.string.lt_load_failed) })
    }

    override fun click(view: View) {
        if (view == back) finish()
    }

    override fun onDestroy() {
        // Disposed before super, so an unfinished request cannot fill views of a destroyed screen.
        disposable?.dispose()
        super.onDestroy()
    }
}

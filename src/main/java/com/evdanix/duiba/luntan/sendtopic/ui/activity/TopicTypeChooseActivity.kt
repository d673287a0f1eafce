/*
 * Loads the categories when the screen starts and shows their names as a plain list. The first tap
 * sends the topic with that category. sending stays true until the presenter calls back with
 * success or failure, so further taps during an upload do nothing. The loading and placeholder
 * hooks are empty here, so failures appear only as toasts.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.library.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The last step of a general topic: lists the topic categories and sends the topic that
 * SendTopicActivity handed over (extras content, title, audioLenght, audio, picList) with the one
 * tapped; on success it posts SendTopicNotify, which closes the send screen, and closes itself.
 */
class TopicTypeChooseActivity : BaseActivity(), SendTopicView {
    /**
     * Lazy, so the presenter is built once the activity exists. The activity is both its context
     * and its view.
     */
    private val presenter by lazy { SendTopicPresenter(this, this) }
    /**
     * Holds the categories in the same order as the adapter's labels, so a tapped position indexes
     * straight into it.
     */
    private val cates = ArrayList<TopicCates>()
    private lateinit var listView: ListView
    private var sending = false

    override fun setLayoutRes(): Int = R.layout.lt_activity_topic_type_choose

    override fun handleView() {
        listView = findViewById(R.id.lt_topic_type_list)
        listView.setOnItemClickListener { _, _, position, _ -> send(cates[position]) }
    }

    override fun business() {
        presenter.getTopicCates()
    }

    override fun click(view: View) {
    }

    private fun send(cate: TopicCates) {
        // Ignores taps while a send is running, so one topic is not sent twice.
        if (sending) return
        sending = true
        // picList holds a SelectPic; when it is missing, no pictures are sent. Each stored path
        // becomes a File.
        val pics = (intent.getSerializableExtra("picList") as SelectPic?)?.list ?: ArrayList<String>()
        // A missing title or content is sent as an empty string. The audio length is read under
        // the key "audioLenght". A missing audio path sends no audio part. isHelp is always 0 from
        // here.
        presenter.sendTopic(cate.id, intent.getStringExtra("title") ?: "", intent.getStringExtra("content") ?: "",
                intent.getLongExtra("audioLenght", 0), ArrayList(pics.map { File(it) }),
                intent.getStringExtra("audio")?.let { File(it) }, 0)
    }

    override fun mContext(): Context = this

    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    /**
     * The list is replaced rather than appended to, so a second load does not duplicate rows.
     */
    override fun SuccessCate(cate: MutableList<TopicCates>) {
        cates.clear()
        cates.addAll(cate)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cate.map { it.name })
    }

    override fun FailGetCate() {
        ToastUtils.showRes(this, R.string.net_error)
    }

    /**
     * SendTopicNotify is posted before finish, so the send screen closes along with this one.
     */
    override fun SuccessSendTopic() {
        sending = false
        EventBus.getDefault().post(SendTopicNotify())
        finish()
    }

    override fun FailSendTopic() {
        // The guard is cleared so the user can pick a category and try again.
        sending = false
        ToastUtils.showRes(this, R.string.lt_topic_send_fail)
    }
}

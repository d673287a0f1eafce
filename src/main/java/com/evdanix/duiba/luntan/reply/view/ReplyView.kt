package com.evdanix.duiba.luntan.reply.view

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

/**
 * The "my replies" screen as its presenter sees it.
 */
interface ReplyView : BaseView {

    fun addRetrofitDisposable(disposable: Disposable)

    /** The reply at [position] was deleted on the server. */
    fun deleteReply(position: Int)

    fun deleteAllReplySuccess()

    fun deleteAllReplyFailure()

    /** The answer to a list request of [status] (first load, refresh or load-more); null when it failed. */
    fun getMyReplyList(status: Int, datas: MutableList<TopicGeneralRelyMe>?)
}

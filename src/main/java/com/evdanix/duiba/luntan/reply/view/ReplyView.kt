package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

/**
 * The "my replies" screen as its presenter sees it.
 */
interface ReplyView {

    fun addRetrofitDisposable(disposable: Disposable)

    fun mContext(): Context

    fun showLodding()

    fun dismissLodding()

    fun showNoNetPlaceholder(throwable: Throwable)

    fun showNoDataPlaceholder(throwable: Throwable)

    fun showWrongStatePlaceholder(throwable: Throwable)

    /** The reply at [position] was deleted on the server. */
    fun deleteReply(position: Int)

    fun deleteAllReplySuccess()

    fun deleteAllReplyFailure()

    /** The answer to a list request of [status] (first load, refresh or load-more); null when it failed. */
    fun getMyReplyList(status: Int, datas: MutableList<TopicGeneralRelyMe>?)
}

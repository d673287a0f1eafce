package com.evdanix.duiabang.sku.presenter

import android.content.Context
import com.evdanix.duiabang.sku.api.ReplyApi
import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.base_core.http.create
import com.evdanix.duiba.base_core.http.unwrap
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment
import com.evdanix.duiba.luntan.reply.view.ReplyView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Asks the server for the user's replies, deletes one or all of them, and reports to [view].
 */
class ReplyPresenterImpl(val ctx: Context?, val view: ReplyView) {

    private val api: ReplyApi by lazy { create(ctx ?: view.mContext(), ReplyApi::class.java) }

    /** Ends in view.getMyReplyList(status, ...): the list, or null on failure (then a placeholder, except on load-more: the rows stay). */
    fun getMyReplyList(status: Int, userId: Int, lastMinTopicId: Long, num: Int, appType: Int) {
        if (status == MyReplyFragment.FIRSTLOAD) view.showLodding()
        call(view, api.getMyReplyList(userId, lastMinTopicId, num, appType), {
            view.dismissLodding()
            view.getMyReplyList(status, it)
        }, {
            view.dismissLodding()
            view.getMyReplyList(status, null)
            if (status == MyReplyFragment.LOADMORE) return@call
            if (it is IOException) view.showNoNetPlaceholder(it) else view.showWrongStatePlaceholder(it)
        })
    }

    /** A failed delete leaves the list as it is. */
    fun deleteReply(position: Int, userId: Int, mid: Int, view: ReplyView) {
        call(view, api.deleteReply(userId, mid), { view.deleteReply(position) }, {})
    }

    fun clearAllReply(userId: Int, view: ReplyView) {
        call(view, api.clearAllReply(userId), { view.deleteAllReplySuccess() }, { view.deleteAllReplyFailure() })
    }

    private fun <T : Any> call(view: ReplyView, request: Observable<HttpResult<T>>, success: (T) -> Unit, failure: (Throwable) -> Unit) {
        view.addRetrofitDisposable(request.unwrap().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, failure))
    }
}

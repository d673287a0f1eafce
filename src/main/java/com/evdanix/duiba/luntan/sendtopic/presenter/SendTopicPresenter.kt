/*
 * Sends topics and replies as multipart requests and fetches the topic categories, reporting each
 * result to a SendTopicView on the main thread. Named text fields become form-data parts, and
 * picture and audio files become file parts. Both send paths end in send, which shows the loading
 * state, unwraps the HttpResult, and calls SuccessSendTopic, or shows a placeholder and then
 * FailSendTopic. getTopicCates works the same way with SuccessCate and FailGetCate. replyTopic
 * reports to the callback it is given, while sendTopic and getTopicCates report to the
 * constructor's view.
 */
package com.evdanix.duiba.luntan.sendtopic.presenter

import android.content.Context
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiStateException
import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.base_core.http.create
import com.evdanix.duiba.base_core.http.unwrap
import com.evdanix.duiba.luntan.sendtopic.api.SendTopicApi
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** Sends topics and replies (pictures and audio as uploaded parts) and fetches the categories. */
class SendTopicPresenter(val context: Context, val view: SendTopicView) {
    /**
     * Created on first use, so building the presenter makes no HTTP client until the first
     * request.
     */
    private val api: SendTopicApi by lazy { create(context, SendTopicApi::class.java) }

    fun replyTopic(isSpecial: Boolean, userId: Int, topicId: Long, appType: Int, replyId: Long, content: String,
                   fixedType: Int, everyDayPTiNo: Int, everyDayPTiId: Long, audioLength: Long,
                   pics: ArrayList<File>, audioPath: String?, callback: SendTopicView) {
        // Each pair becomes one text part whose value is toString of the value: true becomes
        // "true" and a Long 12 becomes "12". Parts follow the argument order.
        val parts = textParts("isSpecial" to isSpecial, "userId" to userId, "topicId" to topicId,
                "appType" to appType, "replyId" to replyId, "content" to content, "fixedType" to fixedType,
                "everyDayPTiNo" to everyDayPTiNo, "everyDayPTiId" to everyDayPTiId, "audioLength" to audioLength)
        // A null audioPath adds no audio part. Picture parts come after the text fields, and the
        // audio part comes last.
        send(api.replyTopic(parts + fileParts(pics, audioPath?.let { File(it) })), callback)
    }

    /** cateId is the chosen category (0: none); isHelp is 1 for a help topic. */
    fun sendTopic(cateId: Int, title: String, content: String, audioLength: Long, pics: ArrayList<File>,
                  audio: File?, isHelp: Int) {
        // Unlike replyTopic, the user id and app type come from the global helpers, not from the
        // arguments.
        val parts = textParts("userId" to UserHelper.USERID, "appType" to AppTypeHelper.APP_TYPE,
                "cateId" to cateId, "title" to title, "content" to content, "audioLength" to audioLength,
                "isHelp" to isHelp)
        send(api.sendTopic(parts + fileParts(pics, audio)), view)
    }

    fun getTopicCates() {
        // Loading is shown before the request and dismissed in both the success and the error
        // branch.
        view.showLodding()
        api.getTopicCates().unwrap().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cates ->
                    view.dismissLodding()
                    view.SuccessCate(cates)
                }, { t ->
                    view.dismissLodding()
                    // The placeholder comes before FailGetCate, so the screen can react to both.
                    placeholder(view, t)
                    view.FailGetCate()
                })
    }

    /**
     * Shared by both send paths, so a reply and a new topic report success and failure through the
     * same calls.
     */
    private fun send(call: Observable<HttpResult<JsonObject>>, callback: SendTopicView) {
        callback.showLodding()
        call.unwrap().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.dismissLodding()
                    callback.SuccessSendTopic()
                }, { t ->
                    callback.dismissLodding()
                    placeholder(callback, t)
                    callback.FailSendTopic()
                })
    }

    /**
     * Only ApiStateException gets the wrong-state placeholder; every other error, parsing errors
     * included, gets the no-network placeholder.
     */
    private fun placeholder(view: SendTopicView, t: Throwable) =
            if (t is ApiStateException) view.showWrongStatePlaceholder(t) else view.showNoNetPlaceholder(t)

    private fun textParts(vararg fields: Pair<String, Any>): List<MultipartBody.Part> =
            fields.map { MultipartBody.Part.createFormData(it.first, it.second.toString()) }

    private fun fileParts(pics: List<File>, audio: File?): List<MultipartBody.Part> {
        val parts = pics.map { MultipartBody.Part.createFormData("pics", it.name, RequestBody.create(MediaType.parse("image/*"), it)) }
        return if (audio == null) parts
        else parts + MultipartBody.Part.createFormData("audio", audio.name, RequestBody.create(MediaType.parse("audio/*"), audio))
    }
}

package com.evdanix.duiba.luntan.sendtopic.api

import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The server's answer envelope: state 0 is success. */
class SendTopicResult<T>(val state: Int, val stateInfo: String?, val resInfo: T?)

interface SendTopicApi {
    /** A new topic: text fields and the pictures and audio as parts. */
    @Multipart
    @POST("topic/send")
    fun sendTopic(@Part parts: List<MultipartBody.Part>): Observable<SendTopicResult<Any>>

    /** A reply to a topic or to a reply. */
    @Multipart
    @POST("topic/reply")
    fun replyTopic(@Part parts: List<MultipartBody.Part>): Observable<SendTopicResult<Any>>

    @GET("topic/cates")
    fun getTopicCates(): Observable<SendTopicResult<MutableList<TopicCates>>>
}

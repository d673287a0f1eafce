package com.evdanix.duiba.luntan.sendtopic.api

import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Sending topics and replies (text fields and the pictures and audio as parts), and the categories. */
interface SendTopicApi {
    @Multipart
    @POST("topic/send")
    fun sendTopic(@Part parts: List<MultipartBody.Part>): Observable<HttpResult<JsonObject>>

    /** A reply to a topic or to a reply. */
    @Multipart
    @POST("topic/reply")
    fun replyTopic(@Part parts: List<MultipartBody.Part>): Observable<HttpResult<JsonObject>>

    @GET("topic/cates")
    fun getTopicCates(): Observable<HttpResult<MutableList<TopicCates>>>
}

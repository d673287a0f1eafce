package com.evdanix.duiabang.sku.api

import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The server's "replies to me" calls.
 */
interface ReplyApi {

    /** The replies to [userId]'s topics, newest first, older than [lastMinTopicId] (0: from the newest). */
    @FormUrlEncoded
    @POST("reply/myReplies")
    fun getMyReplyList(@Field("userId") userId: Int, @Field("lastMinTopicId") lastMinTopicId: Long,
                       @Field("num") num: Int, @Field("appType") appType: Int): Observable<HttpResult<MutableList<TopicGeneralRelyMe>>>

    @FormUrlEncoded
    @POST("reply/delete")
    fun deleteReply(@Field("userId") userId: Int, @Field("mid") mid: Int): Observable<HttpResult<Boolean>>

    @FormUrlEncoded
    @POST("reply/clearAll")
    fun clearAllReply(@Field("userId") userId: Int): Observable<HttpResult<Boolean>>
}

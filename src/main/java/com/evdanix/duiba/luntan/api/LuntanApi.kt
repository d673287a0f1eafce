package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.base_core.http.create
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The forum's server calls. Every answer is the envelope [HttpResult]. */
interface LuntanApi {

    /** A page of topics (20), filtered as ForumListPresenter asks. */
    @GET("topic/list")
    fun getTopicList(@QueryMap params: Map<String, String>): Observable<HttpResult<List<JsonObject>>>

    /** One topic by id. */
    @GET("topic/detail")
    fun getTopicDetail(@Query("topicId") topicId: Long): Observable<HttpResult<JsonObject>>
}

object LuntanHttp {
    val api: LuntanApi by lazy { create(ApplicationHelper.mAppContext, LuntanApi::class.java) }
}

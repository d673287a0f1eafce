package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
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

/** The server's envelope: state 0 is success, and resInfo holds the answer. */
class HttpResult<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}

/** The server answered with a state other than 0. */
class ApiStateException(val state: Int, message: String?) : RuntimeException(message)

object LuntanHttp {
    /** The service on the API base URL (string api_base_url). */
    val api: LuntanApi by lazy {
        Retrofit.Builder()
                .baseUrl(ApplicationHelper.mAppContext.getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LuntanApi::class.java)
    }
}

/** The answer's resInfo; a state other than 0 fails with [ApiStateException], no resInfo with NoSuchElementException. */
fun <T : Any> Observable<HttpResult<T>>.unwrap(): Observable<T> = map { result ->
    if (result.state != 0) throw ApiStateException(result.state, result.stateInfo)
    result.resInfo ?: throw NoSuchElementException("no resInfo")
}

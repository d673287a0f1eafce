package com.evdanix.duiba.base_core.http

import android.content.Context
import com.evdanix.qbankapp.R
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The server's envelope: state 0 is success, and resInfo holds the answer. */
class HttpResult<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}

/** The server answered with a state other than 0. */
class ApiStateException(val state: Int, message: String?) : RuntimeException(message)

/** The answer's resInfo; a state other than 0 fails with [ApiStateException], no resInfo with NoSuchElementException. */
fun <T : Any> Observable<HttpResult<T>>.unwrap(): Observable<T> = map { result ->
    if (result.state != 0) throw ApiStateException(result.state, result.stateInfo)
    result.resInfo ?: throw NoSuchElementException("no resInfo")
}

/** The Retrofit [service] on the API base URL (string api_base_url), answering in RxJava 2 and Gson. */
fun <S> create(context: Context, service: Class<S>): S = Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_base_url))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

package com.example.welcome_banner

import android.content.Context
import com.evdanix.duiba.base_core.http.HttpResult
import com.evdanix.duiba.base_core.http.create
import com.example.ad_banner.ADBanner
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The banner service on the API base URL (R.string.api_base_url). */
interface BannerApi {

    /** The ad banners of a product at a position, for an app type (1, or 2 for special products). */
    @GET("banner/list")
    fun getADBanners(
        @Query("productId") productId: Int,
        @Query("position") position: Int,
        @Query("appType") appType: Int
    ): Observable<HttpResult<List<ADBanner>>>

    /** Reports a click on a banner. */
    @FormUrlEncoded
    @POST("banner/click")
    fun reportADClick(@Field("id") id: Long): Observable<HttpResult<Any>>

    companion object {
        @JvmStatic
        fun getService(context: Context): BannerApi = create(context, BannerApi::class.java)
    }
}

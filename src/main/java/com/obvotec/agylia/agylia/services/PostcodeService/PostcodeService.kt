/*
 * Wraps a Retrofit client for the postcode lookup service, built once per instance. Each call is
 * enqueued asynchronously, and Gson parses the answer into a LatLonResult or a PostcodeResult for
 * the caller's callback.
 */
package com.obvotec.agylia.agylia.services.PostcodeService

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The postcode lookup service (its address is the postcodes_url setting): postcode to place, and place to postcodes. */
class PostcodeService {

    interface PostcodeApi {
        /**
         * The path is relative to the base URL, so Retrofit rejects a postcodes_url setting
         * without a trailing slash.
         */
        @GET("postcodes")
        fun nearest(@Query("lon") lon: String, @Query("lat") lat: String): Call<LatLonResult>

        @GET("postcodes/{postcode}")
        fun lookup(@Path("postcode") postcode: String): Call<PostcodeResult>
    }

    /**
     * This is built when the service is constructed, so AgyliaApplication.instance must already be
     * set or the !! throws.
     */
    private val api: PostcodeApi = Retrofit.Builder()
        .baseUrl(AgyliaApplication.instance!!.getString(R.string.postcodes_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PostcodeApi::class.java)

    /** Longitude first. */
    fun getPostcodeFromLatLong(lon: String, lat: String, callback: Callback<LatLonResult>) {
        api.nearest(lon, lat).enqueue(callback)
    }

    fun getPostcodeInfo(postcode: String, callback: Callback<PostcodeResult>) {
        api.lookup(postcode).enqueue(callback)
    }
}

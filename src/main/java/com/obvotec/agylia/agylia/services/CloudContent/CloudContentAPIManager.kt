/*
 * Builds a Retrofit client for one service address and port, then asks it for a content file's
 * download address, sending the scope's name in the X-Scope header. The client is made once per
 * instance, and each getDownloadUrl call enqueues one asynchronous POST and reports to the given
 * callback.
 */
package com.obvotec.agylia.agylia.services.CloudContent

import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.services.DiscoverableServiceInterceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * The content store's API on the platform service ("papi") at address:port, asked for the tenant of scope.
 */
class CloudContentAPIManager(serviceAddress: String, servicePort: Int, private val scope: ApplicationScope) {

    interface CloudContentApi {
        @POST("cloud-content/download-url")
        fun getDownloadUrl(@Header("X-Scope") scope: String, @Body request: CloudContentRequest): Call<ContentRequestResponse?>
    }

    /**
     * The trailing slash is required for Retrofit to accept the base URL;
     * cloud-content/download-url is resolved under it, and connecting and reading each wait up to
     * 60 seconds.
     */
    private val api: CloudContentApi = Retrofit.Builder()
        .baseUrl("https://$serviceAddress:$servicePort/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(DiscoverableServiceInterceptor())
            .build())
        .build()
        .create(CloudContentApi::class.java)

    fun getDownloadUrl(request: CloudContentRequest, callback: Callback<ContentRequestResponse?>) {
        api.getDownloadUrl(scope.name, request).enqueue(callback)
    }
}

/*
 * Talks to a learning record store at the endpoint in the given LrsConfig: it posts lists of
 * statements, replaces the state document with PUT and reads it back with GET. One Retrofit client
 * is built in the constructor, and each request passes through an interceptor that adds Basic
 * credentials and the xAPI version header. All three calls are asynchronous and report only
 * through the caller's callback.
 */
package com.obvotec.agylia.agylia.services.ExperienceService

import com.obvotec.agylia.agylia.Data.Tincan.LrsConfig
import com.obvotec.agylia.agylia.services.DiscoverableServiceInterceptor
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The learner's LRS, at the endpoint and with the credentials the sign-in handed out: xAPI statements go
 * up in batches, and all of the learner's activity states go up and come back as one document
 * ({activityId: {stateId: {document, documentType[, timestamp]}}}).
 */
class ExperienceService(lrsConfig: LrsConfig) {

    interface LrsApi {
        @POST("statements")
        fun sendStatements(@Body statements: List<JsonObject>): Call<Void>

        @PUT("states")
        fun setStates(@Body states: JsonObject): Call<Void>

        @GET("states")
        fun getStates(): Call<JsonObject>
    }

    /**
     * The endpoint must end in a slash, since Retrofit rejects other base URLs, and statements and
     * states are resolved under it. The header interceptor is added first, so it runs before
     * DiscoverableServiceInterceptor, and the headers are already on the request that interceptor
     * sees.
     */
    private val api: LrsApi = Retrofit.Builder()
        .baseUrl(lrsConfig.endpoint)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", Credentials.basic(lrsConfig.username, lrsConfig.password))
                    .header("X-Experience-API-Version", "1.0.3")
                    .build())
            }
            .addInterceptor(DiscoverableServiceInterceptor())
            .build())
        .build()
        .create(LrsApi::class.java)

    fun SendStatements(statementBodyObject: List<JsonObject>, callback: Callback<Void>) {
        api.sendStatements(statementBodyObject).enqueue(callback)
    }

    fun SetStates(documentObject: JsonObject, callback: Callback<Void>) {
        api.setStates(documentObject).enqueue(callback)
    }

    fun GetStates(callback: Callback<JsonObject>) {
        api.getStates().enqueue(callback)
    }
}

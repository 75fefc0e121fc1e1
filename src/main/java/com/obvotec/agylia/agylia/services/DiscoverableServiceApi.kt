package com.obvotec.agylia.agylia.services

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The configuration store's service catalogue, where DiscoverableService looks a service's host up. */
interface DiscoverableServiceApi {

    @GET("v1/catalog/service/{service}")
    fun findService(@Path("service") service: String): Call<ArrayList<ServiceResponse>>

    class ServiceResponse {
        @SerializedName("ServiceAddress")
        var serviceAddress: String = ""

        @SerializedName("ServiceTags")
        var tags: List<String> = emptyList()
    }
}

package com.obvotec.agylia.agylia.services.ecomsService

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.services.DiscoverableService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.GET
import retrofit2.http.Path

/** The e-commerce service ("ecom"): whether a user holds a licence (a purchase) for a catalogue item. */
class EcomEndpoint(application: AgyliaApplication) :
    DiscoverableService<EcomEndpoint.EcomApi>(application, EcomApi::class.java) {

    override val serviceName = "ecom"

    /** hasAccess is true only while the user holds the item; status is the text to show about it. */
    class Access {
        var hasAccess: Boolean = false
        var status: String = ""
    }

    interface EcomApi {
        @GET("ecom/access/{userRef}/{itemId}")
        fun hasAccess(@Path("userRef") userRef: String, @Path("itemId") itemId: String): Call<Access>
    }

    /** Looks the service up, so that its host is known before the first access check. */
    fun GetEcomService() {
        getService { }
    }

    fun hasAccess(itemId: String, userRef: String, callback: Callback<Access>) {
        getService { it.hasAccess(userRef, itemId).enqueue(callback) }
    }
}

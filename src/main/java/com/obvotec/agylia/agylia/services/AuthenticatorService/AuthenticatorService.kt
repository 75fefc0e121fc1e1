package com.obvotec.agylia.agylia.services.AuthenticatorService

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.services.DiscoverableService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The platform's sign-in service ("auth"): checks a forms login's credentials, and signs a user in by
 * name (after a successful check or an SSO login), answering with the user's sign-in data.
 */
class AuthenticatorService(application: AgyliaApplication) :
    DiscoverableService<AuthenticatorService.AuthApi>(application, AuthApi::class.java) {

    override val serviceName = "auth"

    interface AuthApi {
        @POST("auth/authenticate")
        fun authUser(@Body body: AuthCallBody): Call<AuthResponse>

        @POST("auth/signin/{username}")
        fun signInUser(@Path("username") username: String): Call<SignInResponse>
    }

    fun AuthUser(body: AuthCallBody, callback: Callback<AuthResponse>) {
        getService { it.authUser(body).enqueue(callback) }
    }

    fun SignInUser(username: String, callback: Callback<SignInResponse>) {
        getService { it.signInUser(username).enqueue(callback) }
    }
}

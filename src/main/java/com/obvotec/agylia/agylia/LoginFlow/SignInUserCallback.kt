package com.obvotec.agylia.agylia.LoginFlow

import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to AuthenticatorService.SignInUser: keeps the sign-in (marked SSO or not) on the controller,
 * then fetches the user's profile, which stores both and restarts the app.
 */
class SignInUserCallback(val user: String, val isSSO: Boolean, val controller: LoginController) : Callback<SignInResponse> {

    override fun onResponse(call: Call<SignInResponse>, response: Response<SignInResponse>) {
        val signIn = response.body()
        if (!response.isSuccessful || signIn == null) {
            failed("Your login request failed: \"Could not sign in $user\"")
            return
        }
        signIn.isSSO = isSSO
        controller.signInResponse = signIn
        controller.getUserProfile(signIn.userName, signIn.userId)
    }

    override fun onFailure(call: Call<SignInResponse>, t: Throwable) {
        failed("Your login request failed: \"Something has gone wrong, try again later\"")
    }

    /** Like the SSO login's other failures, this also ends the SSO session. */
    private fun failed(message: String) {
        controller.authUserNotFound(message)
        if (isSSO) controller.ssoSignOut()
    }
}

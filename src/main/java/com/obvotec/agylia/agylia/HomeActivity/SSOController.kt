/*
 * Drives Auth0 web sign-in and sign-out for a BaseActivity, using SSO settings from the
 * application scope. ShowAuth either derives the client, domain and connection from that scope or
 * takes them as arguments, and both paths end in ShowAuthSignin. ShowAuthSignin starts the browser
 * login with the app's scheme string. A successful login sets the access token as the activity's
 * result and passes it to the login controller. Any failure, cancelled or not, goes back. SignOut
 * also ends federated sessions and clears login data whether it succeeds or fails.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.app.Activity
import android.content.Intent
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.LoginFlow.LoginChoiceFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.auth.AuthenticationActivityResult
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials

class SSOController(val activity : BaseActivity ) {
    fun ShowAuth() {
        // The domain is the tenant plus ".auth0.com". Only the text before the first "!" in
        // ssoConnection is used as the connection; for example, "corp!x" gives "corp".
        ShowAuthSignin(activity.agyliaApplication.applicationScope?.ssoClient, activity.agyliaApplication.applicationScope?.getssoTenant() + ".auth0.com",  activity.agyliaApplication.applicationScope?.ssoConnection?.split("!")?.get(0))
    }

    fun ShowAuth(clientid : String?, ssoTenant : String?, connection : String?) {
        ShowAuthSignin(clientid, ssoTenant, connection)
    }

    fun ShowAuthSignin(clientid : String?, ssoTenant : String?, connection : String?) {
        // clientid and connection must be non-null or this throws, while a null tenant becomes the
        // text "null".
        val account = Auth0(clientid!!, ssoTenant.toString())
        val callback = object : Callback<Credentials, AuthenticationException> {
            override fun onFailure(exception: AuthenticationException) {
                if (exception.isCanceled) {
                    activity.onBackPressed()
                } else {
                    activity.onBackPressed()
                }
            }

            override fun onSuccess(credentials: Credentials) {
                val returnIntent = Intent()
                val authenticationActivityResult = AuthenticationActivityResult()
                authenticationActivityResult.accessToken = credentials.accessToken

                returnIntent.putExtra(LoginChoiceFragment.AUTHENTICATION_RESULT, authenticationActivityResult)
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.loginController.performSSOAuth(credentials.accessToken)
            }

        }
        val scheme = activity.resources.getString(R.string.schema)
        WebAuthProvider.login(account).withConnection(connection!!).withScheme(scheme).start(activity, callback)
    }

    fun SignOut() {
        val account = Auth0(activity.agyliaApplication.applicationScope?.ssoClient!!, activity.agyliaApplication.applicationScope?.getssoTenant() + ".auth0.com")
        val scheme = activity.resources.getString(R.string.schema)
        WebAuthProvider.logout(account).withFederated().withScheme(scheme).start(activity, object :
            Callback<Void?, AuthenticationException> {
            override fun onSuccess(payload : Void?) {
                activity.loginController.ClearData()
            }

            override fun onFailure(error : AuthenticationException) {
                activity.loginController.ClearData()
            }
        })
    }
}

package com.obvotec.agylia.agylia.auth

import java.io.Serializable

/**
 * What an SSO sign-in hands back to the activity's caller: the access token of the signed-in user.
 */
class AuthenticationActivityResult : Serializable {
    var accessToken: String? = null
}

/*
 * Stand-in for com.auth0.android.authentication.AuthenticationAPIClient of Auth0's Android SDK (2.x), which
 * can't be had here. userInfo(token).start(callback) asks the stand-in platform server (see Auth0) for the
 * profile behind an access token: GET <base><tenant>/userinfo with "Authorization: Bearer <token>".
 */
package com.auth0.android.authentication;

import com.auth0.android.Auth0;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.UserProfile;

public class AuthenticationAPIClient {
    private final Auth0 account;

    public AuthenticationAPIClient(Auth0 account) {
        this.account = account;
    }

    public UserInfoRequest userInfo(String accessToken) {
        return new UserInfoRequest(accessToken);
    }

    public final class UserInfoRequest {
        private final String accessToken;

        UserInfoRequest(String accessToken) {
            this.accessToken = accessToken;
        }

        public void start(Callback<UserProfile, AuthenticationException> callback) {
            account.send("GET", "/userinfo", accessToken, null, UserProfile::fromJson, callback);
        }
    }
}

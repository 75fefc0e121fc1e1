/*
 * Stand-in for com.auth0.android.result.Credentials of Auth0's Android SDK (2.x), which can't be had here:
 * the tokens the stand-in platform server issues on sign-in (only the access token is read).
 */
package com.auth0.android.result;

public class Credentials {
    private final String accessToken;

    public Credentials(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

/*
 * Stand-in for com.auth0.android.authentication.AuthenticationException of Auth0's Android SDK (2.x), which
 * can't be had here: a failed sign-in call (the stand-in server's error code and description, or the person
 * closing the simulated browser page, which counts as canceled).
 */
package com.auth0.android.authentication;

public class AuthenticationException extends Exception {
    public static final String CANCELED = "a0.authentication_canceled";

    private final String code;

    public AuthenticationException(String code, String description) {
        super(code + ": " + description);
        this.code = code;
    }

    public boolean isCanceled() {
        return CANCELED.equals(code);
    }
}

/*
 * Stand-in for com.auth0.android.callback.Callback of Auth0's Android SDK (2.x), which can't be had here:
 * the result or the error of a sign-in call, delivered on the main thread.
 */
package com.auth0.android.callback;

public interface Callback<T, U extends Exception> {
    void onSuccess(T result);

    void onFailure(U error);
}

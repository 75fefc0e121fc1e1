/*
 * Stand-in for com.auth0.android.provider.WebAuthProvider of Auth0's Android SDK (2.x), which can't be had
 * here. The real one opens the sign-in page in a browser; here that page is simulated: typeCredentials(...)
 * stands for the person typing on it, and login(...).start(...) sends what was typed to the stand-in platform
 * server (POST <base><tenant>/oauth/token, see Auth0). Nothing typed means the person closed the page.
 */
package com.auth0.android.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebAuthProvider {
    private static String typedUsername;
    private static String typedPassword;

    private WebAuthProvider() {
    }

    /**
     * The simulated browser sign-in page: what the person types on the next page that login().start() opens.
     * Each page takes what was typed once; a page opened with nothing typed is closed by the person (canceled).
     */
    public static synchronized void typeCredentials(String username, String password) {
        typedUsername = username;
        typedPassword = password;
    }

    private static synchronized String[] takeTyped() {
        String[] typed = typedUsername == null ? null : new String[]{typedUsername, typedPassword};
        typedUsername = null;
        typedPassword = null;
        return typed;
    }

    public static Builder login(Auth0 account) {
        return new Builder(account);
    }

    public static LogoutBuilder logout(Auth0 account) {
        return new LogoutBuilder();
    }

    public static final class Builder {
        private final Auth0 account;
        private String connection;

        Builder(Auth0 account) {
            this.account = account;
        }

        public Builder withConnection(String connection) {
            this.connection = connection;
            return this;
        }

        /** The app's redirect scheme; no browser returns to the app here, so it is not needed. */
        public Builder withScheme(String scheme) {
            return this;
        }

        public void start(Context context, Callback<Credentials, AuthenticationException> callback) {
            String[] typed = takeTyped();
            if (typed == null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AuthenticationException(
                        AuthenticationException.CANCELED, "The sign-in page was closed")));
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("username", typed[0]).put("password", typed[1])
                        .put("connection", connection).put("client_id", account.getClientId());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            account.send("POST", "/oauth/token", null, body,
                    json -> new Credentials(json.getString("access_token")), callback);
        }
    }

    public static final class LogoutBuilder {
        LogoutBuilder() {
        }

        /** Signing out of the identity provider too: the simulated page keeps no session there either. */
        public LogoutBuilder withFederated() {
            return this;
        }

        public LogoutBuilder withScheme(String scheme) {
            return this;
        }

        /** The browser session is simulated and holds nothing, so signing out of it always succeeds. */
        public void start(Context context, Callback<Void, AuthenticationException> callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
        }
    }
}

/*
 * Stand-in for com.auth0.android.Auth0 of Auth0's Android SDK (2.x), which can't be had here: the account
 * (client id and domain) that the sign-in calls name. The sign-in service is not rebuilt: the calls go to the
 * project's stand-in platform server (stubs/server, Auth0Area), never to the domain itself. Its base URL is the
 * system property standin.auth0.url (default https://localhost:18443/auth0/), followed by the domain's tenant
 * ("acme" for "acme.auth0.com") as a path segment.
 */
package com.auth0.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Auth0 {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "auth0-stand-in");
        t.setDaemon(true);
        return t;
    });

    private final String clientId;
    private final String domain;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    public String getClientId() {
        return clientId;
    }

    /** Turns a stand-in server's JSON answer into a result. */
    public interface Reader<T> {
        T read(JSONObject json) throws Exception;
    }

    /**
     * Stand-in plumbing: sends a request for this account's tenant off the main thread and delivers the result
     * (read from a 200 answer) or an AuthenticationException on the main Looper.
     */
    public <T> void send(String method, String path, String bearer, JSONObject body, Reader<T> reader,
                         Callback<T, AuthenticationException> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        NETWORK.execute(() -> {
            T result = null;
            AuthenticationException error = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
                c.setRequestMethod(method);
                c.setRequestProperty("Accept", "application/json");
                if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = c.getResponseCode();
                String text = readAll(status < 400 ? c.getInputStream() : c.getErrorStream());
                if (status == 200) {
                    result = reader.read(new JSONObject(text));
                } else {
                    JSONObject json = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                    error = new AuthenticationException(json.optString("error", "http_" + status),
                            json.optString("error_description", text));
                }
            } catch (Exception e) {
                error = new AuthenticationException("a0.network_error", String.valueOf(e));
            }
            T ok = result;
            AuthenticationException failed = error;
            main.post(() -> {
                if (failed != null) callback.onFailure(failed);
                else callback.onSuccess(ok);
            });
        });
    }

    private String url(String path) {
        String base = System.getProperty("standin.auth0.url", "https://localhost:18443/auth0/");
        String host = String.valueOf(domain).replaceFirst("^https?://", "");
        int dot = host.indexOf('.');
        String tenant = dot < 0 ? host : host.substring(0, dot);
        return (base.endsWith("/") ? base : base + "/") + Uri.encode(tenant) + path;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}

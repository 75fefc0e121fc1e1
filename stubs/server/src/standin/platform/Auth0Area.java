/*
 * The sign-in service's part of the stand-in platform server: what the Auth0 SDK stand-in (stubs/auth0) talks
 * to in place of "<tenant>.auth0.com". Users are state.users (username, password, email, name, ssoConnection,
 * optional nickname, givenName, familyName, and an extraInfo object of further claims). A user signs in only
 * through the connection named by their ssoConnection; each sign-in issues a random access token, remembered in
 * memory, that /userinfo answers for.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import standin.platform.PlatformServer.Response;

public final class Auth0Area {
    private Auth0Area() {
    }

    public static void register(PlatformServer s) {
        SecureRandom random = new SecureRandom();
        Map<String, String[]> tokens = new HashMap<>(); // token -> {tenant, username}

        s.route("POST", "/auth0/([^/]+)/oauth/token", r -> {
            // The body's grant_type and client_id are never read, whereas Auth0 checks both before
            // the credentials.
            JsonObject body = r.json().getAsJsonObject();
            JsonObject user = findUser(s, text(body, "username"));
            if (user == null || !text(body, "password").equals(text(user, "password"))) {
                return error(403, "invalid_grant", "Wrong username or password.");
            }
            String connection = text(user, "ssoConnection");
            if (connection.isEmpty() || !connection.equals(text(body, "connection"))) {
                return error(403, "unauthorized", "The user may not sign in with this connection.");
            }
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            String token = HexFormat.of().formatHex(bytes);
            tokens.put(token, new String[]{r.groups[0], text(user, "username")});
            // The answer holds only the token and its type, whereas Auth0 also gives expires_in
            // and, with the openid scope, an id_token.
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "Bearer");
            return Response.json(answer);
        });

        s.route("GET", "/auth0/([^/]+)/userinfo", r -> {
            String auth = r.headers.getOrDefault("authorization", "");
            String[] issued = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            JsonObject user = issued != null && issued[0].equals(r.groups[0]) ? findUser(s, issued[1]) : null;
            if (user == null) return error(401, "invalid_token", "Unknown access token.");
            // No sub claim is added, whereas Auth0's /userinfo always returns one.
            JsonObject info = new JsonObject();
            if (user.has("extraInfo")) user.getAsJsonObject("extraInfo").entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
            String[][] claims = {{"name", "name"}, {"nickname", "nickname"}, {"email", "email"},
                    {"givenName", "given_name"}, {"familyName", "family_name"}};
            for (String[] c : claims) if (user.has(c[0])) info.add(c[1], user.get(c[0]));
            return Response.json(info);
        });
    }

    static JsonObject findUser(PlatformServer s, String username) {
        JsonArray users = s.state().has("users") ? s.state().getAsJsonArray("users") : new JsonArray();
        for (JsonElement u : users) {
            if (username.equals(text(u.getAsJsonObject(), "username"))) return u.getAsJsonObject();
        }
        return null;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Response error(int status, String code, String description) {
        JsonObject json = new JsonObject();
        json.addProperty("error", code);
        json.addProperty("error_description", description);
        return Response.json(status, json);
    }
}

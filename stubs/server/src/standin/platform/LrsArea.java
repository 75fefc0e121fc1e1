/*
 * Stand-in platform server, learning record store (LRS). Each sign-in gets its own Basic credentials
 * (state.lrs.credentials: username -> {password, user}); every call must carry them, and works on that user's
 * records: xAPI statements (state.lrs.statements[user], an id is added where a statement has none) and the
 * activity states (state.lrs.states[user]: {activityId: {stateId: {document, documentType, registration, timestamp}}}),
 * which an upload merges in and a download answers without the timestamps.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import standin.platform.PlatformServer.Request;
import standin.platform.PlatformServer.Response;

final class LrsArea {
    private LrsArea() {
    }

    static void register(PlatformServer s) {
        s.route("POST", "/lrs/statements", r -> {
            String user = user(s, r);
            if (user == null) return Response.text(401, "LRS credentials required");
            JsonElement body = r.json();
            if (!body.isJsonArray()) return Response.text(400, "a list of statements expected");
            for (JsonElement statement : body.getAsJsonArray()) {
                if (!statement.isJsonObject()) return Response.text(400, "a statement must be an object");
            }
            JsonArray stored = records(s, "statements", user, new JsonArray()).getAsJsonArray();
            JsonArray ids = new JsonArray();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject statement = e.getAsJsonObject();
                if (!statement.has("id")) statement.addProperty("id", UUID.randomUUID().toString());
                stored.add(statement);
                ids.add(statement.get("id"));
            }
            return Response.json(ids);
        });
        s.route("PUT", "/lrs/states", r -> {
            String user = user(s, r);
            if (user == null) return Response.text(401, "LRS credentials required");
            JsonObject states = records(s, "states", user, new JsonObject()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> activity : r.json().getAsJsonObject().entrySet()) {
                if (!states.has(activity.getKey())) states.add(activity.getKey(), new JsonObject());
                for (Map.Entry<String, JsonElement> state : activity.getValue().getAsJsonObject().entrySet()) {
                    states.getAsJsonObject(activity.getKey()).add(state.getKey(), state.getValue());
                }
            }
            return Response.empty(204);
        });
        s.route("GET", "/lrs/states", r -> {
            String user = user(s, r);
            if (user == null) return Response.text(401, "LRS credentials required");
            JsonObject answer = records(s, "states", user, new JsonObject()).deepCopy().getAsJsonObject();
            for (Map.Entry<String, JsonElement> activity : answer.entrySet()) {
                for (Map.Entry<String, JsonElement> state : activity.getValue().getAsJsonObject().entrySet()) {
                    state.getValue().getAsJsonObject().remove("timestamp");
                }
            }
            return Response.json(answer);
        });
    }

    /** New credentials for a user's sign-in, as the sign-in answer hands them out. */
    static JsonObject issueCredentials(PlatformServer s, String user) {
        String username = UUID.randomUUID().toString();
        String password = UUID.randomUUID().toString();
        JsonObject entry = new JsonObject();
        entry.addProperty("password", password);
        entry.addProperty("user", user);
        s.state().getAsJsonObject("lrs").getAsJsonObject("credentials").add(username, entry);
        JsonObject config = new JsonObject();
        config.addProperty("endpoint", "https://" + PlatformServer.HOST + "/lrs/");
        config.addProperty("username", username);
        config.addProperty("password", password);
        return config;
    }

    /** The user whose credentials the request carries, or null. */
    private static String user(PlatformServer s, Request r) {
        String auth = r.headers.getOrDefault("authorization", "");
        if (!auth.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        JsonElement entry = colon < 0 ? null
                : s.state().getAsJsonObject("lrs").getAsJsonObject("credentials").get(pair.substring(0, colon));
        return entry != null && Auth0Area.text(entry.getAsJsonObject(), "password").equals(pair.substring(colon + 1))
                ? Auth0Area.text(entry.getAsJsonObject(), "user") : null;
    }

    /** The user's records of one kind, made empty if there are none yet. */
    private static JsonElement records(PlatformServer s, String kind, String user, JsonElement empty) {
        JsonObject all = s.state().getAsJsonObject("lrs").getAsJsonObject(kind);
        if (!all.has(user)) all.add(user, empty);
        return all.get(user);
    }
}

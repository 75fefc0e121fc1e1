/*
 * Stand-in platform server, sign-in service ("auth"): checks a forms login against the user's account in
 * state.users (password, and the "locked" and "requiresApproval" flags), and signs a user in by name,
 * answering with the user's name and ref and a fresh set of LRS credentials (see LrsArea).
 */
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.platform.PlatformServer.Response;

final class AuthArea {
    private AuthArea() {
    }

    static void register(PlatformServer s) {
        s.route("POST", "/auth/authenticate", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject user = Auth0Area.findUser(s, Auth0Area.text(body, "username"));
            String status = user == null ? "NotFound"
                    : !Auth0Area.text(body, "password").equals(Auth0Area.text(user, "password")) ? "InvalidPassword"
                    : flag(user, "locked") ? "Locked"
                    : flag(user, "requiresApproval") ? "RequiresApproval"
                    : "Success";
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            return Response.json(answer);
        });
        s.route("POST", "/auth/signin/([^/]+)", r -> {
            JsonObject user = Auth0Area.findUser(s, r.groups[0]);
            if (user == null) return Response.text(404, "no user " + r.groups[0]);
            if (flag(user, "locked") || flag(user, "requiresApproval")) {
                return Response.text(403, "the account of " + r.groups[0] + " may not sign in");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("userName", Auth0Area.text(user, "username"));
            answer.addProperty("userId", Auth0Area.text(user, "ref"));
            answer.add("lrsConfig", LrsArea.issueCredentials(s, Auth0Area.text(user, "ref")));
            return Response.json(answer);
        });
    }

    private static boolean flag(JsonObject user, String name) {
        JsonElement e = user.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}

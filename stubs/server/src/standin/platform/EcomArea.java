/*
 * Stand-in platform server, e-commerce service ("ecom"): which catalogue items each user holds a licence
 * for (state.ecom.grants: {user, item}). The seed grants nothing, so every check answers "no access" until
 * a test grants an item to a user through grant(..).
 */
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.platform.PlatformServer.Response;

public final class EcomArea {
    private EcomArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/ecom/access/([^/]+)/([^/]+)", r -> {
            boolean held = false;
            for (JsonElement e : s.state().getAsJsonObject("ecom").getAsJsonArray("grants")) {
                JsonObject grant = e.getAsJsonObject();
                held |= grant.get("user").getAsString().equals(r.groups[0]) && grant.get("item").getAsString().equals(r.groups[1]);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("hasAccess", held);
            answer.addProperty("status", held ? "Licensed" : "Not licensed");
            return Response.json(answer);
        });
    }

    /** Gives the user (their ref) a licence for the catalogue item (its id). */
    public static void grant(PlatformServer s, String userRef, String itemId) {
        synchronized (s) {
            JsonObject grant = new JsonObject();
            grant.addProperty("user", userRef);
            grant.addProperty("item", itemId);
            s.state().getAsJsonObject("ecom").getAsJsonArray("grants").add(grant);
        }
    }
}

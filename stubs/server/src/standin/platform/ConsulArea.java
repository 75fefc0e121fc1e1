/*
 * Stand-in platform server, configuration area: the Consul-style key/value store that holds the app's scope,
 * theme and config (keys under the app's name), the service catalogue the start-up reads ("CCR"), the
 * backbone catalogue that DiscoverableService looks hosts up in (it asks for the app token), and the
 * app-token store that hands that token out. The seeded config has no tiles; state.tiles holds the tenant's
 * tile sets ("authenticated", "unauthenticated"), which a tiled home gets by copying them into config.tiles.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ConsulArea {
    private ConsulArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/v1/kv/([^/]+)/(scope|theme|config)", r -> {
            JsonObject state = s.state();
            if (!r.groups[0].equals(state.get("appName").getAsString())) {
                return PlatformServer.Response.text(404, "no key " + r.path);
            }
            return PlatformServer.Response.json(state.get(r.groups[1]));
        });
        // The instances of a service that carry the tag (the scope's env), where the app's clients reach them.
        s.route("GET", "/v1/catalog/service/([^/]+)", r -> {
            JsonArray found = instances(s, r.groups[0], r.query.get("tag"));
            if (found.isEmpty()) {
                return PlatformServer.Response.text(404, "no service " + r.groups[0] + " for " + r.query.get("tag"));
            }
            JsonArray answer = new JsonArray();
            for (JsonElement e : found) {
                JsonObject instance = new JsonObject();
                instance.addProperty("serviceName", r.groups[0]);
                instance.addProperty("serviceAddress", "localhost");
                instance.addProperty("servicePort", PlatformServer.PORT);
                instance.add("tags", e.getAsJsonObject().get("tags"));
                answer.add(instance);
            }
            return PlatformServer.Response.json(answer);
        });
        s.route("GET", "/app-tokens/([^/]+)", r -> r.groups[0].equals(s.state().get("tokenName").getAsString())
                ? PlatformServer.Response.text(200, s.state().get("token").getAsString())
                : PlatformServer.Response.text(403, "no such token"));
        s.route("GET", "/backbone/v1/catalog/service/([^/]+)", r -> {
            if (!s.state().get("token").getAsString().trim().equals(r.headers.get("x-consul-token"))) {
                return PlatformServer.Response.text(403, "ACL not found");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement e : instances(s, r.groups[0], null)) {
                JsonObject instance = new JsonObject();
                instance.addProperty("ServiceName", r.groups[0]);
                instance.addProperty("ServiceAddress", PlatformServer.HOST);
                instance.add("ServiceTags", e.getAsJsonObject().get("tags"));
                answer.add(instance);
            }
            return PlatformServer.Response.json(answer);
        });
    }

    /** The seeded instances of a service, those tagged with tag if one is given. */
    private static JsonArray instances(PlatformServer s, String service, String tag) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.state().getAsJsonArray("services")) {
            JsonObject instance = e.getAsJsonObject();
            if (instance.get("serviceName").getAsString().equals(service)
                    && (tag == null || instance.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag)))) {
                found.add(instance);
            }
        }
        return found;
    }
}

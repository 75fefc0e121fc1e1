/*
 * Stand-in for the postcode lookup service (an outside host; the app's postcodes_url setting points here).
 * The postcodes are state.postcodes (postcode, latitude, longitude, admin_district, ccg): a lookup finds one
 * by its postcode, ignoring case and spaces; a reverse lookup answers the postcodes nearest to a point first.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.platform.PlatformServer.Response;

final class PostcodeArea {
    /** As many postcodes as a reverse lookup answers. */
    private static final int NEAREST = 10;

    private PostcodeArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/postcodes/postcodes", r -> {
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(r.query.getOrDefault("lon", ""));
                lat = Double.parseDouble(r.query.getOrDefault("lat", ""));
            } catch (NumberFormatException e) {
                return answer(400, "error", new JsonPrimitive("Invalid longitude/latitude submitted"));
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.state().getAsJsonArray("postcodes")) all.add(e.getAsJsonObject());
            double scale = Math.cos(Math.toRadians(lat));
            all.sort(Comparator.comparingDouble(p -> {
                double dx = (p.get("longitude").getAsDouble() - lon) * scale;
                double dy = p.get("latitude").getAsDouble() - lat;
                return dx * dx + dy * dy;
            }));
            JsonArray result = new JsonArray();
            all.stream().limit(NEAREST).forEach(result::add);
            return answer(200, "result", result);
        });
        s.route("GET", "/postcodes/postcodes/([^/]+)", r -> {
            for (JsonElement e : s.state().getAsJsonArray("postcodes")) {
                if (normal(e.getAsJsonObject().get("postcode").getAsString()).equals(normal(r.groups[0]))) {
                    return answer(200, "result", e);
                }
            }
            return answer(404, "error", new JsonPrimitive("Postcode not found"));
        });
    }

    private static String normal(String postcode) {
        return postcode.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static Response answer(int status, String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.add(key, value);
        return Response.json(status, json);
    }
}

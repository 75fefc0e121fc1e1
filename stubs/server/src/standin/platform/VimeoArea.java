/*
 * Stand-in for the Vimeo API that the app asks for a video's files (GET /vimeo/videos/<ref> with the scope's
 * bearer token; answer {"file": [{"size", "link"}]}), and for the files behind those links. A video of state
 * "vimeo" lists its renditions (quality, seconds); each file is a short tone (WAV) of that length.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VimeoArea {
    private VimeoArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/vimeo/videos/+([^/]+)", r -> {
            String token = "bearer " + s.state().getAsJsonObject("scope").get("vimeoToken").getAsString();
            if (!token.equals(r.headers.get("authorization"))) {
                return PlatformServer.Response.text(401, "no access to " + r.path);
            }
            JsonArray renditions = s.state().getAsJsonObject("vimeo").getAsJsonArray(r.groups[0]);
            if (renditions == null) {
                return PlatformServer.Response.text(404, "no video " + r.groups[0]);
            }
            JsonArray files = new JsonArray();
            for (JsonElement e : renditions) {
                JsonObject rendition = e.getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("size", ContentArea.wav(rendition.get("seconds").getAsInt()).length);
                file.addProperty("link", "https://" + PlatformServer.HOST + "/vimeo/files/" + r.groups[0] + "/"
                        + rendition.get("quality").getAsString() + ".wav");
                files.add(file);
            }
            JsonObject answer = new JsonObject();
            answer.add("file", files);
            return PlatformServer.Response.json(answer);
        });
        s.route("GET", "/vimeo/files/([^/]+)/([^/]+)\\.wav", r -> {
            JsonArray renditions = s.state().getAsJsonObject("vimeo").getAsJsonArray(r.groups[0]);
            for (JsonElement e : renditions == null ? new JsonArray() : renditions) {
                if (e.getAsJsonObject().get("quality").getAsString().equals(r.groups[1])) {
                    return new PlatformServer.Response(200, "audio/wav", ContentArea.wav(e.getAsJsonObject().get("seconds").getAsInt()));
                }
            }
            return PlatformServer.Response.text(404, "no file " + r.path);
        });
    }
}

/*
 * Stand-in platform server, content area: the content store's "download URL" call on the platform service,
 * and the files behind those URLs on the content host, handed out only with the access token the call gave.
 * The resource bundle of each language (<lang>-<scope>-resources.zip, with its .sha) is zipped from the
 * "bundle" files of the state; Localizable.strings goes into the zip as UTF-16, as the app reads it.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ContentArea {
    private static final Set<String> TOKENS = new HashSet<>();

    private ContentArea() {
    }

    static void register(PlatformServer s) {
        s.route("POST", "/cloud-content/download-url", r -> {
            JsonObject request = r.json().getAsJsonObject();
            String container = request.get("container").getAsString();
            String file = request.get("file").getAsString();
            if (!s.state().getAsJsonObject("scope").get("name").getAsString().equals(r.headers.get("x-scope"))
                    || file(s, container, file) == null) {
                return PlatformServer.Response.text(404, "no file " + container + "/" + file);
            }
            String token = UUID.randomUUID().toString();
            TOKENS.add(token);
            JsonObject answer = new JsonObject();
            JsonArray hosts = new JsonArray();
            hosts.add(PlatformServer.HOST);
            answer.add("hosts", hosts);
            answer.addProperty("launch", "/content/" + container + "/" + file);
            answer.addProperty("token", token);
            answer.addProperty("ref", file);
            return PlatformServer.Response.json(answer);
        });
        s.route("GET", "/content/([^/]+)/(.+)", r -> {
            byte[] bytes = TOKENS.contains(r.query.get("access_token")) ? file(s, r.groups[0], r.groups[1]) : null;
            return bytes == null ? PlatformServer.Response.text(403, "no access to " + r.path)
                    : new PlatformServer.Response(200, "application/octet-stream", bytes);
        });
    }

    /** The bytes of a file of the content store, or null if it holds none under that name. */
    static byte[] file(PlatformServer s, String container, String name) {
        if (container.equals("agylia-app-resources")) {
            String prefix = "-" + s.state().getAsJsonObject("scope").get("name").getAsString() + "-resources.";
            int cut = name.indexOf(prefix);
            JsonObject bundle = cut < 0 ? null : s.state().getAsJsonObject("bundle").getAsJsonObject(name.substring(0, cut));
            if (bundle == null) return null;
            byte[] zip = zip(bundle);
            if (name.endsWith(".zip")) return zip;
            if (name.endsWith(".sha")) return sha1(zip).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static byte[] zip(JsonObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, com.google.gson.JsonElement> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(f.getKey().endsWith("Localizable.strings")
                        ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

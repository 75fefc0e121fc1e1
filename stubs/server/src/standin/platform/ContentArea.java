/*
 * Stand-in platform server, content area: the content store's "download URL" call on the platform service,
 * and the files behind those URLs on the content host, handed out only with the access token the call gave.
 * The resource bundle of each language (<lang>-<scope>-resources.zip, with its .sha) is zipped from the
 * "bundle" files of the state; every .strings file goes into the zip as UTF-16, as the app reads it.
 * Each catalogue item has a container named by its id, holding the files of state "content" (its content and
 * its attachments); a file inside one of its zip packages is served too, as a course launched online reads it.
 * A file is given as text, or made from a short description: {"pdf": text}, {"png": "#rrggbb"},
 * {"wav": seconds} (a tone) or {"zip": {name: file, ...}}.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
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
            return null;
        }
        JsonObject files = s.state().getAsJsonObject("content").getAsJsonObject(container);
        if (files == null) return null;
        if (files.has(name)) return make(files.get(name));
        for (Map.Entry<String, JsonElement> f : files.entrySet()) {
            JsonElement packaged = f.getValue().isJsonObject() ? f.getValue().getAsJsonObject().get("zip") : null;
            if (packaged != null && packaged.getAsJsonObject().has(name)) return make(packaged.getAsJsonObject().get(name));
        }
        return null;
    }

    /** The bytes of a file given as text or described by its kind (see the top of this file). */
    static byte[] make(JsonElement file) {
        if (file.isJsonPrimitive()) return file.getAsString().getBytes(StandardCharsets.UTF_8);
        Map.Entry<String, JsonElement> kind = file.getAsJsonObject().entrySet().iterator().next();
        switch (kind.getKey()) {
            case "pdf": return pdf(new String[]{"18", "760", kind.getValue().getAsString()});
            case "png": return png(Integer.parseInt(kind.getValue().getAsString().substring(1), 16));
            case "wav": return wav(kind.getValue().getAsInt());
            case "zip": {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    for (Map.Entry<String, JsonElement> f : kind.getValue().getAsJsonObject().entrySet()) {
                        zip.putNextEntry(new ZipEntry(f.getKey()));
                        zip.write(make(f.getValue()));
                        zip.closeEntry();
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return bytes.toByteArray();
            }
            default: throw new IllegalArgumentException("no kind of file " + kind.getKey());
        }
    }

    /** A one-page PDF (A4, Helvetica) of lines {font size, y, text}, with its cross-reference table at the offsets written. */
    static byte[] pdf(String[]... lines) {
        StringBuilder text = new StringBuilder();
        for (String[] line : lines) {
            text.append("BT /F1 ").append(line[0]).append(" Tf 72 ").append(line[1]).append(" Td (")
                    .append(line[2].replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") Tj ET\n");
        }
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64 x 64 PNG of one colour (0xrrggbb). */
    private static byte[] png(int rgb) {
        int side = 64;
        byte[] rows = new byte[side * (1 + 3 * side)];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int at = y * (1 + 3 * side) + 1 + 3 * x;
                rows[at] = (byte) (rgb >> 16);
                rows[at + 1] = (byte) (rgb >> 8);
                rows[at + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
            out.write(rows);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer header = ByteBuffer.allocate(13).putInt(side).putInt(side).put(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A WAV file of a 440 Hz tone lasting the seconds given (8 kHz, 16-bit mono PCM). */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return wav.array();
    }

    private static byte[] zip(JsonObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(f.getKey().endsWith(".strings")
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

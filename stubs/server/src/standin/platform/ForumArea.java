/*
 * Stand-in platform server, forum area: a forum whose users sign in through the app (the forum's single sign-on,
 * which ForumFragment answers). A visit without a session is sent to the sign-on provider with a challenge: sso,
 * the Base64 of "nonce=<new nonce>&return_sso_url=<this forum's sso_login, URL-encoded>", and sig, its HMAC-SHA256
 * under the scope's apiKey, in hex. The answer comes back to sso_login: its sig is checked, its nonce must be one
 * the forum issued and has not seen back yet, and the user it names (external_id, name, userid, email) gets a
 * session. State: forum.nonces (issued, unanswered) and forum.sessions ({session id: the payload's fields}).
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.platform.PlatformServer.Request;
import standin.platform.PlatformServer.Response;

final class ForumArea {
    static final String BASE = "https://" + PlatformServer.HOST + "/forum/";

    private ForumArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/forum/?", r -> {
            JsonObject session = session(s, r);
            if (session != null) return page(200, "Signed in as " + session.get("username").getAsString());
            String nonce = UUID.randomUUID().toString();
            forum(s).getAsJsonArray("nonces").add(nonce);
            String sso = Base64.getEncoder().encodeToString(("nonce=" + nonce + "&return_sso_url=" + URLEncoder.encode(BASE + "session/sso_login", StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8));
            return Response.redirect(BASE + "provider?sso=" + sso.replace("+", "%2B").replace("=", "%3D")
                    + "&sig=" + sign(s, sso));
        });
        s.route("GET", "/forum/session/sso_login", r -> {
            // The answer is not URL-encoded: a "+" of its Base64 arrives as a space.
            String sso = r.query.getOrDefault("sso", "").replace(' ', '+');
            if (!sign(s, sso).equals(r.query.get("sig"))) return Response.text(403, "the sso signature does not match");
            JsonObject user = new JsonObject();
            for (String pair : new String(Base64.getDecoder().decode(sso), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) user.addProperty(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            JsonArray nonces = forum(s).getAsJsonArray("nonces");
            if (!user.has("nonce") || !nonces.remove(new JsonPrimitive(user.get("nonce").getAsString()))) {
                return Response.text(403, "the nonce was not issued or was used");
            }
            user.remove("nonce");
            user.add("username", user.get("userid"));
            String id = UUID.randomUUID().toString();
            forum(s).getAsJsonObject("sessions").add(id, user);
            Response page = page(200, "Signed in as " + user.get("username").getAsString());
            page.headers.put("Set-Cookie", "forum_session=" + id + "; Path=/forum; Secure; HttpOnly");
            return page;
        });
    }

    /** The session the request's cookie names, or null. */
    private static JsonObject session(PlatformServer s, Request r) {
        for (String cookie : r.headers.getOrDefault("cookie", "").split(";\\s*")) {
            if (cookie.startsWith("forum_session=")) {
                return forum(s).getAsJsonObject("sessions").getAsJsonObject(cookie.substring("forum_session=".length()));
            }
        }
        return null;
    }

    private static JsonObject forum(PlatformServer s) {
        if (!s.state().has("forum")) {
            JsonObject forum = new JsonObject();
            forum.add("nonces", new JsonArray());
            forum.add("sessions", new JsonObject());
            s.state().add("forum", forum);
        }
        return s.state().getAsJsonObject("forum");
    }

    /** Lowercase hex HMAC-SHA256 of the text under the scope's apiKey. */
    private static String sign(PlatformServer s, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.state().getAsJsonObject("scope").get("apiKey").getAsString()
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response page(int status, String text) {
        return new Response(status, "text/html; charset=utf-8",
                ("<html><body><h1>Forum</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Stand-in platform server, news-feed area: the tenant's RSS 2.0 feeds, which feed tiles
 * ("feed:...?loc=https://localhost:18443/feeds/<name>") point at. Each feed is built from the "feeds" entry
 * of the state under its name: {"title", "link", "items": [{"title", "link", "description", "creator",
 * "pubDate"}]}.
 */
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class RssArea {
    private RssArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/feeds/([^/]+)", r -> {
            JsonObject feeds = s.state().getAsJsonObject("feeds");
            JsonObject feed = feeds == null ? null : feeds.getAsJsonObject(r.groups[0]);
            if (feed == null) return PlatformServer.Response.text(404, "no feed " + r.groups[0]);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>");
            element(xml, "title", feed, "title");
            element(xml, "link", feed, "link");
            for (JsonElement e : feed.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                xml.append("<item>");
                element(xml, "title", item, "title");
                element(xml, "link", item, "link");
                element(xml, "description", item, "description");
                element(xml, "dc:creator", item, "creator");
                element(xml, "pubDate", item, "pubDate");
                xml.append("</item>");
            }
            xml.append("</channel></rss>");
            return new PlatformServer.Response(200, "application/rss+xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** <tag>value</tag>, the value escaped, if the object has the key. */
    private static void element(StringBuilder xml, String tag, JsonObject from, String key) {
        if (!from.has(key)) return;
        String value = from.get(key).getAsString()
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>');
    }
}

/*
 * Stand-in platform server, catalogue service ("catalogue"; AgyliaService.CatalogueService and
 * PreferencesController): the learner's catalogue and their likes and bookmarks. The items are state.catalogue and
 * their categories state.categories. Signed out, a learner gets the items marked "public"; a user (named in the
 * path by username, ref or email, as state.profiles or state.users know them) gets every item, with their own
 * progress: enrolment from state.enrolments[ref] and session bookings from state.sessionEnrolments[ref] (the
 * platform API area keeps both), completion from the xAPI statements the LRS holds for them
 * (state.lrs.statements[ref]); a curriculum is as far on as its entries, an event is completed by a session it
 * was booked on that has ended. Likes and bookmarks are state.prefs[username] ({likes, bookmarks}: lists of
 * {item, date, isDeleted}); a sync merges the app's entries in (per item, the latest date wins) and answers the
 * merged lists.
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.platform.PlatformServer.Response;

final class CatalogueArea {
    /** Completion values, from least to furthest on. */
    private static final List<String> PROGRESS = List.of("NotAttempted", "Attempted", "Failed", "Completed", "Passed");
    private static final Map<String, String> LABELS = Map.of("NotAttempted", "Not attempted", "Attempted", "Attempted",
            "Failed", "Failed", "Completed", "Completed", "Passed", "Passed");
    /** How far an ADL verb takes the learner. */
    private static final Map<String, String> VERBS = Map.of("attempted", "Attempted", "initialized", "Attempted",
            "experienced", "Attempted", "launched", "Attempted", "resumed", "Attempted", "failed", "Failed",
            "completed", "Completed", "passed", "Passed");
    private static final List<String> PREFS = List.of("likes", "bookmarks");

    private CatalogueArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/catalogue/items", r -> Response.json(catalogue(s, null)));
        s.route("GET", "/catalogue/items/([^/]+)", r -> {
            JsonObject user = user(s, r.groups[0]);
            return user == null ? Response.text(404, "no user " + r.groups[0]) : Response.json(catalogue(s, user));
        });
        s.route("PUT", "/catalogue/prefs/([^/]+)", r -> {
            JsonObject user = user(s, r.groups[0]);
            if (user == null) return Response.text(404, "no user " + r.groups[0]);
            JsonObject sent = r.json().getAsJsonObject();
            for (String key : PREFS) {
                if (sent.has(key) && !valid(sent.get(key))) return Response.text(400, key + " must be a list of {item, date, isDeleted}");
            }
            if (!s.state().has("prefs")) s.state().add("prefs", new JsonObject());
            JsonObject all = s.state().getAsJsonObject("prefs");
            String username = user.get("username").getAsString();
            if (!all.has(username)) all.add(username, new JsonObject());
            JsonObject stored = all.getAsJsonObject(username);
            for (String key : PREFS) {
                JsonArray merged = merge(stored.has(key) ? stored.getAsJsonArray(key) : new JsonArray(),
                        sent.has(key) ? sent.getAsJsonArray(key) : new JsonArray());
                stored.add(key, merged);
            }
            return Response.json(stored);
        });
    }

    /** The catalogue as the user (null: nobody signed in) sees it: {items, categories}. */
    private static JsonObject catalogue(PlatformServer s, JsonObject user) {
        Map<String, String> completion = new HashMap<>();
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement e : s.state().getAsJsonArray("catalogue")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (user == null && !(item.has("public") && item.get("public").getAsBoolean())) continue;
            item.remove("public");
            String id = item.get("id").getAsString();
            if (item.has("sessions")) {
                for (JsonElement session : item.getAsJsonArray("sessions")) booking(s, user, session.getAsJsonObject());
            }
            completion.put(id, user == null ? "NotAttempted" : progress(s, user, item));
            items.put(id, item);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject item : items.values()) {
            String id = item.get("id").getAsString();
            String done = item.has("entries") && item.getAsJsonArray("entries").size() > 0 ? curriculum(item, completion) : completion.get(id);
            String enrolment = enrolment(s, user, item);
            item.addProperty("completion", done);
            item.addProperty("enrolmentStatus", enrolment);
            item.addProperty("completionState", "PendingAdminApproval".equals(enrolment) ? "Pending approval"
                    : "NotEnrolled".equals(enrolment) ? "Not enrolled" : LABELS.get(done));
            answer.add(item);
        }
        JsonObject catalogue = new JsonObject();
        catalogue.add("items", answer);
        catalogue.add("categories", s.state().getAsJsonArray("categories").deepCopy());
        return catalogue;
    }

    /** How far the user is on an item: the furthest of their LRS statements about it and, for an event, its sessions. */
    private static String progress(PlatformServer s, JsonObject user, JsonObject item) {
        String best = "NotAttempted";
        String activity = item.has("activityId") ? item.get("activityId").getAsString() : null;
        for (JsonElement e : statements(s, user)) {
            JsonObject statement = e.getAsJsonObject();
            JsonObject object = statement.has("object") ? statement.getAsJsonObject("object") : null;
            if (activity == null || object == null || !object.has("id") || !activity.equals(object.get("id").getAsString())) continue;
            String verb = statement.has("verb") ? text(statement.getAsJsonObject("verb"), "id") : null;
            String reached = verb == null ? null : VERBS.get(verb.substring(verb.lastIndexOf('/') + 1));
            if (reached != null && PROGRESS.indexOf(reached) > PROGRESS.indexOf(best)) best = reached;
        }
        if (item.has("sessions")) {
            for (JsonElement e : item.getAsJsonArray("sessions")) {
                if ("Attended".equals(text(e.getAsJsonObject(), "status")) && PROGRESS.indexOf(best) < PROGRESS.indexOf("Completed")) best = "Completed";
            }
        }
        return best;
    }

    /** A curriculum is completed when all its entries are, attempted once any of them is on. */
    private static String curriculum(JsonObject item, Map<String, String> completion) {
        boolean all = true;
        boolean any = false;
        for (JsonElement e : item.getAsJsonArray("entries")) {
            String done = completion.getOrDefault(e.getAsJsonObject().get("itemId").getAsString(), "NotAttempted");
            all &= done.equals("Completed") || done.equals("Passed");
            any |= !done.equals("NotAttempted");
        }
        return all ? "Completed" : any ? "Attempted" : "NotAttempted";
    }

    /** The user's enrolment on the item as the platform API area keeps it, or what the item's mode gives without one. */
    private static String enrolment(PlatformServer s, JsonObject user, JsonObject item) {
        JsonObject kept = user == null ? null : byKey(s.state(), "enrolments", user.get("ref").getAsString());
        String id = item.get("id").getAsString();
        if (kept != null && kept.has(id)) return kept.get(id).getAsString();
        return "NotRequired".equals(text(item, "enrolmentMode")) ? "NotRequired" : "NotEnrolled";
    }

    /** The session's seats as they stand, and whether the user is booked on it (attended once it has ended). */
    private static void booking(PlatformServer s, JsonObject user, JsonObject session) {
        JsonObject booked = user == null ? null : byKey(s.state(), "sessionEnrolments", user.get("ref").getAsString());
        boolean onIt = booked != null && booked.has(session.get("id").getAsString());
        session.addProperty("enrolment", onIt ? "Enrolled" : "NotEnrolled");
        if (onIt) {
            session.addProperty("status", Instant.parse(session.get("endDate").getAsString()).isBefore(Instant.now()) ? "Attended" : "Attending");
        }
    }

    /** The LRS statements of the user, kept under their ref. */
    private static JsonArray statements(PlatformServer s, JsonObject user) {
        JsonObject lrs = byKey(s.state(), "lrs", "statements");
        String ref = user.get("ref").getAsString();
        return lrs != null && lrs.has(ref) ? lrs.getAsJsonArray(ref) : new JsonArray();
    }

    /** {username, ref} of the user that a path names by username, ref or email, or null. */
    private static JsonObject user(PlatformServer s, String name) {
        if (s.state().has("profiles")) {
            for (Map.Entry<String, JsonElement> e : s.state().getAsJsonObject("profiles").entrySet()) {
                JsonObject profile = e.getValue().getAsJsonObject();
                if (e.getKey().equals(name) || name.equals(text(profile, "ref")) || name.equalsIgnoreCase(text(profile, "email"))) {
                    return person(e.getKey(), text(profile, "ref"));
                }
            }
        }
        if (s.state().has("users")) {
            for (JsonElement e : s.state().getAsJsonArray("users")) {
                JsonObject account = e.getAsJsonObject();
                if (name.equals(text(account, "username")) || name.equals(text(account, "ref")) || name.equalsIgnoreCase(text(account, "email"))) {
                    return person(text(account, "username"), text(account, "ref"));
                }
            }
        }
        return null;
    }

    private static JsonObject person(String username, String ref) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("ref", ref == null ? username : ref);
        return user;
    }

    /** One entry per item: the later by date, the sent one on a tie. */
    private static JsonArray merge(JsonArray stored, JsonArray sent) {
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        JsonArray both = stored.deepCopy();
        both.addAll(sent);
        for (JsonElement e : both) {
            JsonObject value = e.getAsJsonObject();
            String item = value.get("item").getAsString();
            JsonObject kept = byItem.get(item);
            if (kept == null || value.get("date").getAsString().compareTo(kept.get("date").getAsString()) >= 0) {
                byItem.remove(item);
                byItem.put(item, value);
            }
        }
        JsonArray merged = new JsonArray();
        byItem.values().forEach(merged::add);
        return merged;
    }

    private static boolean valid(JsonElement list) {
        if (!list.isJsonArray()) return false;
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) return false;
            JsonObject value = e.getAsJsonObject();
            if (!value.has("item") || !value.has("date") || !value.has("isDeleted")
                    || !value.get("isDeleted").isJsonPrimitive() || !value.get("isDeleted").getAsJsonPrimitive().isBoolean()) return false;
        }
        return true;
    }

    /** state[name][key] when both are objects, else null; nothing is made on the way. */
    private static JsonObject byKey(JsonObject state, String name, String key) {
        JsonElement outer = state.get(name);
        JsonElement inner = outer != null && outer.isJsonObject() ? outer.getAsJsonObject().get(key) : null;
        return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

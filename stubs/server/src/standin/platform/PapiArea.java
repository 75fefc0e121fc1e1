/*
 * Stand-in platform server, platform API area ("papi", services.PAPIEndpoint): registration, user profiles and
 * the profile fields, password reset, push devices, enrolments and registered interest, event session bookings,
 * attachments, tasks, certificates (each one a PDF drawn on request) and approvals. Users are state.profiles
 * (keyed by username; ref, email and a profile map whose forename and surname make the name); a user given
 * in a path may be named by username, ref or email. What users do is kept in state.enrolments
 * ({userRef: {itemId: status}}) and state.sessionEnrolments ({userRef: {sessionId: "Enrolled"}}); session
 * seats are the availableSeats of the catalogue items' sessions. A task of
 * state.tasks keeps its comments, and per user ref its completion state (TaskFlowState's names) and evidence;
 * its "mode" is a TaskFlowState.Mode name, "approvalRequired" or (when absent) "manual".
 */
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.platform.PlatformServer.Request;
import standin.platform.PlatformServer.Response;

final class PapiArea {
    private static final String ENROLLED = "Enrolled";
    private static final String NOT_ENROLLED = "NotEnrolled";
    private static final String PENDING_ADMIN = "PendingAdminApproval";
    private static final String NOT_ATTEMPTED = "notAttempted";
    private static final String ATTEMPTED = "attempted";
    private static final String COMPLETE = "complete";
    private static final String PENDING_APPROVAL = "pendingApproval";

    private PapiArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/papi/users/([^/]+)/profile", r -> {
            String user = username(s, r.groups[0]);
            return user == null ? missing("user " + r.groups[0]) : Response.json(profile(s, user));
        });
        s.route("POST", "/papi/users", r -> {
            // Closed while scope.registration is empty (the app then hides it); else the account may sign in at once, as the app says.
            if (text(s.state().getAsJsonObject("scope"), "registration").isEmpty()) return Response.text(403, "registration is closed");
            JsonObject values = r.json().getAsJsonObject();
            String username = text(values, "Username");
            String email = text(values, "mail");
            if (username.isEmpty() || text(values, "Password").isEmpty()) return Response.text(400, "a username and password are required");
            boolean taken = username(s, username) != null || !email.isEmpty() && username(s, email) != null;
            for (JsonElement u : s.state().getAsJsonArray("users")) {
                JsonObject account = u.getAsJsonObject();
                taken |= username.equals(text(account, "username")) || !email.isEmpty() && email.equalsIgnoreCase(text(account, "email"));
            }
            if (taken) return Response.text(409, "the username or email address is taken");
            for (JsonElement f : s.state().getAsJsonArray("profileFields")) {
                String name = text(f.getAsJsonObject(), "name");
                String fault = invalid(s, name, values.has(name) ? values.get(name) : JsonNull.INSTANCE);
                if (fault != null) return Response.text(400, fault);
            }
            JsonObject profile = values.deepCopy();
            profile.remove("Username");
            profile.remove("Password");
            profile.remove("mail");
            JsonObject account = new JsonObject();
            account.addProperty("username", username);
            account.add("password", values.get("Password"));
            account.addProperty("ref", "u-" + username);
            account.addProperty("email", email);
            account.addProperty("name", (text(profile, "forename") + " " + text(profile, "surname")).trim());
            account.addProperty("ssoConnection", "");
            account.add("extraInfo", new JsonObject());
            account.addProperty("requiresApproval", false);
            s.state().getAsJsonArray("users").add(account);
            JsonObject user = new JsonObject();
            user.addProperty("ref", "u-" + username);
            user.addProperty("email", email);
            user.add("profile", profile);
            s.state().getAsJsonObject("profiles").add(username, user);
            return Response.empty(201);
        });
        s.route("GET", "/papi/profile-fields", r -> {
            JsonObject answer = new JsonObject();
            answer.add("fields", s.state().get("profileFields"));
            return Response.json(answer);
        });
        s.route("POST", "/papi/users/([^/]+)/password-reset", r -> {
            String user = username(s, r.groups[0]);
            if (user == null) return missing("user " + r.groups[0]);
            user(s, user).addProperty("passwordResetRequested", now());
            return Response.empty(204);
        });
        s.route("POST", "/papi/devices", r -> {
            JsonObject device = r.json().getAsJsonObject();
            String user = username(s, text(device, "userRef"));
            if (user == null || !text(device, "scope").equals(text(s.state().getAsJsonObject("scope"), "name"))) {
                return missing("user " + text(device, "userRef") + " in scope " + text(device, "scope"));
            }
            JsonObject devices = child(user(s, user), "devices");
            devices.addProperty(text(device, "type"), text(device, "token"));
            return Response.empty(204);
        });
        s.route("PUT", "/papi/users/profile", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String user = username(s, text(body, "username"));
            if (user == null) return missing("user " + text(body, "username"));
            JsonObject values = body.getAsJsonObject("values");
            for (Map.Entry<String, JsonElement> value : values.entrySet()) {
                String fault = invalid(s, value.getKey(), value.getValue());
                if (fault != null) return Response.text(400, fault);
            }
            JsonObject profile = child(user(s, user), "profile");
            values.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
            return Response.empty(204);
        });

        s.route("GET", "/papi/items/([^/]+)/attachments", r -> {
            JsonElement found = s.state().getAsJsonObject("attachments").get(r.groups[0]);
            return Response.json(found == null ? new JsonArray() : found);
        });
        s.route("PUT", "/papi/enrolments/([^/]+)", r -> enrolment(s, r, true));
        s.route("DELETE", "/papi/enrolments/([^/]+)", r -> enrolment(s, r, false));
        s.route("PUT", "/papi/users/([^/]+)/interests/([^/]+)", r -> {
            String user = username(s, r.groups[0]);
            if (user == null) return missing("user " + r.groups[0]);
            JsonObject items = child(child(s.state(), "enrolments"), text(user(s, user), "ref"));
            if (ENROLLED.equals(text(items, r.groups[1]))) return Response.text(409, "already enrolled on " + r.groups[1]);
            items.addProperty(r.groups[1], PENDING_ADMIN);
            return Response.empty(204);
        });
        s.route("PUT", "/papi/users/([^/]+)/sessions/([^/]+)", r -> {
            String user = username(s, r.groups[0]);
            JsonObject session = session(s.state(), r.groups[1]);
            if (user == null || session == null) return missing("user " + r.groups[0] + " or session " + r.groups[1]);
            JsonObject booked = child(child(s.state(), "sessionEnrolments"), text(user(s, user), "ref"));
            int seats = session.get("availableSeats").getAsInt();
            String action = r.query.getOrDefault("action", "");
            if (action.equals(ENROLLED)) {
                if (booked.has(r.groups[1])) return Response.text(409, "already booked");
                if (seats <= 0) return Response.text(409, "the session is full");
                booked.addProperty(r.groups[1], ENROLLED);
                session.addProperty("availableSeats", seats - 1);
            } else if (action.equals(NOT_ENROLLED)) {
                if (booked.remove(r.groups[1]) == null) return Response.text(409, "not booked");
                session.addProperty("availableSeats", seats + 1);
            } else {
                return Response.text(400, "unknown action " + action);
            }
            return Response.empty(204);
        });

        s.route("POST", "/papi/tasks", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String user = username(s, text(body, "userRef"));
            JsonObject task = s.state().getAsJsonObject("tasks").getAsJsonObject(text(body, "itemId"));
            if (user == null || task == null) return missing("task " + text(body, "itemId") + " for " + text(body, "userRef"));
            return Response.json(task(task, text(user(s, user), "ref")));
        });
        s.route("POST", "/papi/users/([^/]+)/tasks/([^/]+)/comments", r -> {
            String user = username(s, r.groups[0]);
            JsonObject task = s.state().getAsJsonObject("tasks").getAsJsonObject(r.groups[1]);
            if (user == null || task == null) return missing("task " + r.groups[1] + " for " + r.groups[0]);
            JsonObject comment = r.json().getAsJsonObject();
            if (text(comment, "comment").isBlank()) return Response.text(400, "empty comment");
            if (!task.has("comments")) task.add("comments", new JsonArray());
            task.getAsJsonArray("comments").add(comment);
            return Response.empty(204);
        });
        s.route("PUT", "/papi/users/([^/]+)/tasks/([^/]+)/evidence", r -> {
            String user = username(s, r.groups[0]);
            JsonObject task = s.state().getAsJsonObject("tasks").getAsJsonObject(r.groups[1]);
            if (user == null || task == null) return missing("task " + r.groups[1] + " for " + r.groups[0]);
            String ref = text(user(s, user), "ref");
            String transition = r.query.getOrDefault("transition", "");
            if (!transition.equals("save") && !transition.equals("submit")) return Response.text(400, "unknown transition " + transition);
            JsonObject completion = child(task, "completion");
            String state = text(completion, ref);
            if (state.equalsIgnoreCase(COMPLETE) || state.equalsIgnoreCase(PENDING_APPROVAL)) return Response.text(409, "the task is " + state);
            // The text is the learner's; the files handed in and the history of saved texts are the platform's.
            JsonObject evidence = child(child(task, "evidence"), ref);
            if (!evidence.has("attachments")) evidence.add("attachments", new JsonArray());
            JsonObject kept = child(evidence, "submission_text");
            if (!kept.has("history")) kept.add("history", new JsonArray());
            String text = text(child(r.json().getAsJsonObject(), "submission_text"), "text");
            JsonObject saved = new JsonObject();
            saved.addProperty("text", text);
            saved.addProperty("timestamp", now());
            kept.getAsJsonArray("history").add(saved);
            kept.addProperty("text", text);
            completion.addProperty(ref, transition.equals("save") ? ATTEMPTED
                    : "approvalRequired".equals(text(task, "mode")) ? PENDING_APPROVAL : COMPLETE);
            return Response.json(task(task, ref));
        });

        s.route("GET", "/papi/users/([^/]+)/certificates", r -> {
            String user = username(s, r.groups[0]);
            if (user == null) return missing("user " + r.groups[0]);
            JsonArray held = new JsonArray();
            for (JsonObject awarded : awarded(s, text(user(s, user), "ref"))) {
                JsonObject certificate = awarded.deepCopy();
                certificate.remove("userRef");
                held.add(certificate);
            }
            JsonObject answer = new JsonObject();
            answer.add("certificates", held);
            answer.add("certifications", s.state().getAsJsonObject("certificates").get("certifications"));
            return Response.json(answer);
        });
        s.route("GET", "/papi/users/([^/]+)/certificates/([^/]+)", r -> {
            String user = username(s, r.groups[0]);
            if (user == null) return missing("user " + r.groups[0]);
            for (JsonObject awarded : awarded(s, text(user(s, user), "ref"))) {
                if (!text(awarded, "id").equals(r.groups[1])) continue;
                String title = "";
                for (JsonElement c : s.state().getAsJsonObject("certificates").getAsJsonArray("certifications")) {
                    if (text(c.getAsJsonObject(), "id").equals(text(awarded, "certificationId"))) title = text(c.getAsJsonObject(), "name");
                }
                byte[] pdf = pdf(title, text(profile(s, user), "name"), text(awarded, "timestamp").split("T")[0]);
                return new Response(200, "application/pdf", pdf);
            }
            return missing("certificate " + r.groups[1] + " of " + r.groups[0]);
        });

        s.route("POST", "/papi/approvals/read", r -> {
            String approver = text(r.json().getAsJsonObject(), "ref");
            JsonArray answer = new JsonArray();
            for (JsonElement a : s.state().getAsJsonArray("approvals")) {
                if (approver.equals(text(a.getAsJsonObject(), "approverRef"))) answer.add(a);
            }
            return Response.json(answer);
        });
        s.route("POST", "/papi/approvals/(accept|reject)", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject approval = approval(s, text(body.getAsJsonObject("approval"), "ref"));
            if (approval == null || !text(body, "ref").equals(text(approval, "approverRef"))) {
                return missing("approval for " + text(body, "ref"));
            }
            if (!"Pending".equals(text(approval, "status"))) return Response.text(409, "already " + text(approval, "status"));
            approval.addProperty("status", r.groups[0].equals("accept") ? "Approved" : "Rejected");
            if (body.has("comment")) comment(approval, body.getAsJsonObject("comment"));
            return Response.json(approval);
        });
        s.route("POST", "/papi/approvals/comments", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject params = body.getAsJsonObject("params");
            JsonObject approval = approval(s, text(params, "ref"));
            if (approval == null || !text(params, "host").equals(text(s.state().getAsJsonObject("scope"), "host"))) {
                return missing("approval " + text(params, "ref"));
            }
            if (text(body.getAsJsonObject("comment"), "text").isBlank()) return Response.text(400, "empty comment");
            comment(approval, body.getAsJsonObject("comment"));
            return Response.empty(204);
        });
    }

    /** Enrols (or unenrols) the user on the item of a product reference "<scope host>:<item id>:<user ref>". */
    private static Response enrolment(PlatformServer s, Request r, boolean enrol) {
        String[] product = r.groups[0].split(":");
        String user = username(s, r.query.getOrDefault("username", ""));
        if (product.length != 3 || !product[0].equals(text(s.state().getAsJsonObject("scope"), "host"))) {
            return Response.text(400, "not a product of this scope: " + r.groups[0]);
        }
        if (user == null || !product[2].equals(text(user(s, user), "ref"))) return Response.text(403, "not the user's product");
        JsonObject items = child(child(s.state(), "enrolments"), product[2]);
        if (enrol) {
            items.addProperty(product[1], ENROLLED);
        } else if (items.remove(product[1]) == null) {
            return missing("enrolment " + r.groups[0]);
        }
        return Response.empty(204);
    }

    /** The task as the user with the ref sees it: its state, description, attachments, comments and the user's evidence. */
    private static JsonObject task(JsonObject task, String ref) {
        JsonObject about = new JsonObject();
        String state = text(child(task, "completion"), ref);
        about.addProperty("completionState", state.isEmpty() ? NOT_ATTEMPTED : state);
        about.add("long_description", task.get("long_description"));
        JsonObject answer = new JsonObject();
        answer.add("task", about);
        answer.add("attachments", task.get("attachments"));
        answer.add("comments", task.get("comments"));
        answer.add("evidence", child(task, "evidence").get(ref));
        return answer;
    }

    /** Why a new profile value breaks its field's rules, or null if it keeps them (or no field has its name). */
    private static String invalid(PlatformServer s, String name, JsonElement value) {
        for (JsonElement f : s.state().getAsJsonArray("profileFields")) {
            JsonObject field = f.getAsJsonObject();
            if (!name.equals(text(field, "name"))) continue;
            List<JsonElement> given = new ArrayList<>();
            if (value.isJsonArray()) value.getAsJsonArray().forEach(given::add);
            else if (!value.isJsonNull() && !value.getAsString().isEmpty()) given.add(value);
            if (given.isEmpty()) return field.has("isMandatory") && field.get("isMandatory").getAsBoolean() ? name + " is required" : null;
            for (JsonElement v : given) {
                if (field.has("supportedValues") && !field.getAsJsonArray("supportedValues").contains(v)) return v + " is not a choice of " + name;
                if (field.has("validationExpression") && !v.getAsString().matches(text(field, "validationExpression"))) return name + " is not valid";
            }
        }
        return null;
    }

    /** The profile as the app reads it: the name fields come from the profile map, which also names the user. */
    private static JsonObject profile(PlatformServer s, String username) {
        JsonObject user = user(s, username);
        JsonObject map = child(user, "profile").deepCopy();
        map.addProperty("username", username);
        JsonObject answer = new JsonObject();
        answer.addProperty("username", username);
        answer.add("ref", user.get("ref"));
        answer.add("email", user.get("email"));
        answer.addProperty("forname", text(map, "forename"));
        answer.addProperty("surname", text(map, "surname"));
        answer.addProperty("name", (text(map, "forename") + " " + text(map, "surname")).trim());
        answer.add("profile", map);
        return answer;
    }

    private static JsonObject user(PlatformServer s, String username) {
        return s.state().getAsJsonObject("profiles").getAsJsonObject(username);
    }

    /** The username of the user named by username, ref or email, or null. */
    private static String username(PlatformServer s, String id) {
        for (Map.Entry<String, JsonElement> e : s.state().getAsJsonObject("profiles").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (e.getKey().equals(id) || text(user, "ref").equals(id) || text(user, "email").equalsIgnoreCase(id)) return e.getKey();
        }
        return null;
    }

    private static List<JsonObject> awarded(PlatformServer s, String userRef) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement a : s.state().getAsJsonObject("certificates").getAsJsonArray("awarded")) {
            if (userRef.equals(text(a.getAsJsonObject(), "userRef"))) found.add(a.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject approval(PlatformServer s, String ref) {
        for (JsonElement a : s.state().getAsJsonArray("approvals")) {
            if (ref.equals(text(a.getAsJsonObject(), "ref"))) return a.getAsJsonObject();
        }
        return null;
    }

    private static void comment(JsonObject approval, JsonObject comment) {
        JsonObject kept = new JsonObject();
        kept.add("commenter_name", comment.get("name"));
        kept.add("value", comment.get("text"));
        kept.addProperty("date", now());
        if (!approval.has("comments")) approval.add("comments", new JsonArray());
        approval.getAsJsonArray("comments").add(kept);
    }

    /** The session with the id among the catalogue items' sessions, or null. */
    private static JsonObject session(JsonObject state, String id) {
        for (JsonElement item : state.getAsJsonArray("catalogue")) {
            JsonArray sessions = item.getAsJsonObject().getAsJsonArray("sessions");
            for (JsonElement session : sessions == null ? new JsonArray() : sessions) {
                if (new JsonPrimitive(id).equals(session.getAsJsonObject().get("id"))) return session.getAsJsonObject();
            }
        }
        return null;
    }

    /** A one-page PDF certificate with the title, the learner's name and the date. */
    static byte[] pdf(String title, String name, String date) {
        return ContentArea.pdf(new String[]{"28", "740", "Certificate of Achievement"}, new String[]{"14", "680", "This certifies that"},
                new String[]{"24", "640", name}, new String[]{"14", "600", "has achieved"}, new String[]{"24", "560", title},
                new String[]{"12", "500", "Awarded " + date});
    }

    /** The object under key in parent, made empty if there is none. */
    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static Response missing(String what) {
        return Response.text(404, "no " + what);
    }
}

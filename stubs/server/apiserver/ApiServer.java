// Stands in for the app's web API server (api2.appdomain.example): a small working server on the
// JDK's own HTTP server. It answers with the app's envelope {"response":{"success":..,"content":..}},
// keeps member data in memory and reads the catalogue from stubs/server/catalog.json
// (system property apiserver.catalog). Routes are a table "METHOD /Path" -> handler; the routes of each
// area are in its own class apiserver.Routes<Area> with a static register() that calls ApiServer.route(...).
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class ApiServer {
    public interface Handler { Object handle(Req r) throws ApiError; }

    /** An error answer: {"success":false,"content":{"error_code":code,"error_message":{...}}}. */
    public static class ApiError extends Exception {
        final int code; final JsonObject messages = new JsonObject();
        public ApiError(int code, String message) { super(message); this.code = code; messages.addProperty("error_0", message); }
        public ApiError field(String key, String value) { JsonArray a = new JsonArray(); a.add(value); messages.add(key, a); return this; }
    }

    /** A non-JSON answer (an uploaded image). */
    public record Raw(byte[] bytes, String type) {}

    public static class Token { public final String hash; public final int memberId; public final long expiry; Token(String h, int m, long e) { hash = h; memberId = m; expiry = e; } }

    /** One request: its method, path, id (the last path segment when the route is its parent), params and token. */
    public static class Req {
        public String method, path, id, host; public JsonObject params = new JsonObject(); public Token token;
        public JsonObject member() throws ApiError {
            JsonObject m = token != null ? members.get(token.memberId) : null;
            if (m == null) throw new ApiError(14, "A member token is needed");
            return m;
        }
        public int memberId() throws ApiError { return member().get("id").getAsInt(); }
        public boolean has(String k) { return params.has(k) && !params.get(k).isJsonNull() && !"NULL".equals(str(k)); }
        public String str(String k) { JsonElement e = params.get(k); return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
        public long num(String k, long def) { try { return has(k) ? (long) Double.parseDouble(str(k)) : def; } catch (NumberFormatException e) { return def; } }
        public String need(String k) throws ApiError { if (!has(k) || str(k).isEmpty()) throw new ApiError(4, "Missing parameter " + k); return str(k); }
        public String baseUrl() { return "http://" + host; }
        /** A catalogue picture (its file name) as the address the app loads: this server's GET /Media/<name>. */
        public String media(JsonElement name) { return baseUrl() + "/Media/" + name.getAsString(); }
    }

    public static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    public static final Set<String> OPEN = new HashSet<>(Set.of("POST /Token/Get", "GET /Member/Image", "GET /Member/ValidateEmail"));
    public static final Map<String, Token> tokens = new HashMap<>();
    public static final Map<Integer, JsonObject> members = new HashMap<>();
    /** Per member: what the routes keep for it (sessions, programs followed, favourites, menus, friends...). */
    public static final Map<Integer, JsonObject> stores = new HashMap<>();
    static final Map<String, Integer> logins = new HashMap<>();           // login e-mail -> member id
    static final Map<Integer, String> passwords = new HashMap<>();        // member id -> password hash
    static final Map<String, byte[]> images = new HashMap<>();
    public static JsonObject catalog = new JsonObject();
    /** When set ({title, description, action, link}), every call answers "server in maintenance". */
    public static JsonObject maintenance;
    public static int tokenLifeSpan = 3600;
    static HttpServer server;
    static int nextId = 1;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        System.out.println("API server on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0) + "/");
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with fresh data; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Path file = Path.of(System.getProperty("apiserver.catalog", "stubs/server/catalog.json"));
        catalog = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        registerCore();
        RoutesPopups.register();
        RoutesQuests.register();
        RoutesHome.register();
        RoutesPrograms.register();
        RoutesWorkoutPlayer.register();
        RoutesCustomWorkouts.register();
        RoutesAudio.register();
        RoutesNutrition.register();
        RoutesSocial.register();
        RoutesSettings.register();
        RoutesSubscription.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        HttpServer s = server;   // stopped outside the lock: it waits for a request that may be waiting for the lock
        if (s != null) s.stop(0);
        synchronized (ApiServer.class) {
            server = null; maintenance = null; nextId = 1;
            ROUTES.clear(); tokens.clear(); members.clear(); stores.clear(); logins.clear(); passwords.clear(); images.clear();
        }
    }

    public static void route(String methodAndPath, Handler handler) { ROUTES.put(methodAndPath, handler); }

    public static JsonObject store(int memberId) { return stores.computeIfAbsent(memberId, k -> new JsonObject()); }

    // ---------------------------------------------------------------- HTTP

    static void serve(HttpExchange ex) throws IOException {
        byte[] out; String type = "application/json; charset=utf-8";
        synchronized (ApiServer.class) {
            Object answer;
            try {
                answer = dispatch(ex);
            } catch (ApiError e) {
                answer = e;
            } catch (RuntimeException e) {
                answer = new ApiError(3005, "Server error: " + e);
            }
            if (answer instanceof Raw raw) { out = raw.bytes(); type = raw.type(); }
            else out = GSON.toJson(envelope(answer)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static JsonObject envelope(Object answer) {
        JsonObject response = new JsonObject();
        if (answer instanceof ApiError e) {
            JsonObject content = maintenance != null && e.code == 24 ? maintenance.deepCopy() : new JsonObject();
            content.addProperty("error_code", e.code);
            content.add("error_message", e.messages);
            response.addProperty("success", false);
            response.add("content", content);
        } else {
            response.addProperty("success", true);
            response.add("content", answer instanceof JsonElement j ? j : GSON.toJsonTree(answer));
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root;
    }

    static Object dispatch(HttpExchange ex) throws IOException, ApiError {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = ("/" + ex.getRequestURI().getPath()).replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        readQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> r.params.add(e.getKey(), e.getValue()));
        }
        String key = r.method + " " + r.path;
        Handler h = ROUTES.get(key);
        if (h == null) {
            int slash = r.path.lastIndexOf('/');
            if (slash > 0) { key = r.method + " " + r.path.substring(0, slash); h = ROUTES.get(key); r.id = r.path.substring(slash + 1); }
        }
        if (!OPEN.contains(key)) {
            if (maintenance != null) throw new ApiError(24, "Server in maintenance");
            Token t = r.has("xauth") ? tokens.get(r.str("xauth")) : null;
            if (t == null || t.expiry < System.currentTimeMillis() || (t.memberId != 0 && !members.containsKey(t.memberId)))
                throw new ApiError(13, "Bad token");
            r.token = t;
        }
        if (h == null) h = ApiServer::catalogFallback;
        return h.handle(r);
    }

    /** Query string: key=value, key[]=v (array), "NULL" stays a string the handlers treat as absent. */
    static void readQuery(String raw, JsonObject into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.endsWith("[]")) {
                k = k.substring(0, k.length() - 2);
                if (!into.has(k) || !into.get(k).isJsonArray()) into.add(k, new JsonArray());
                into.getAsJsonArray(k).add(v);
            } else into.addProperty(k, v);
        }
    }

    /** GET /{Key} answers catalog[Key]; GET /{Key}/{id} its entry of that id (or identifier). */
    static Object catalogFallback(Req r) throws ApiError {
        String[] parts = r.path.substring(1).split("/");
        JsonElement data = r.method.equals("GET") ? catalog.get(parts[0]) : null;
        if (data == null || parts.length > 2) throw new ApiError(7, "Method not found: " + r.method + " " + r.path);
        if (parts.length == 1) return data;
        for (JsonElement e : data.isJsonArray() ? data.getAsJsonArray() : new JsonArray())
            for (String k : List.of("id", "identifier"))
                if (e.getAsJsonObject().has(k) && e.getAsJsonObject().get(k).getAsString().equals(parts[1])) return e;
        throw new ApiError(6, "Item not found");
    }

    // ---------------------------------------------------------------- tokens, configuration, version

    static void registerCore() {
        route("POST /Token/Get", r -> tokenJson(newToken(0, r.need("platform"))));
        route("POST /Member/LoginHash", r -> {
            Integer id = logins.get(r.need("email").toLowerCase());
            if (id == null) throw new ApiError(6, "Member not found");
            if (!r.need("password").equals(passwords.get(id))) throw new ApiError(11, "Wrong authentication information");
            return withToken(id);
        });
        route("GET /Global/Configuration", r -> catalog.has("configuration") ? catalog.get("configuration") : new JsonObject());
        route("GET /Platform_Version/Index", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement v : catalog.has("versions") ? catalog.getAsJsonArray("versions") : new JsonArray()) {
                JsonObject o = v.getAsJsonObject();
                if (!r.has("status") || !o.has("status") || o.get("status").getAsString().equals(r.str("status"))) out.add(o);
            }
            return out;
        });
        registerMember();
    }

    public static Token newToken(int memberId, String seed) {
        Token t = new Token(sha256(seed + UUID.randomUUID()), memberId, System.currentTimeMillis() + tokenLifeSpan * 1000L);
        tokens.put(t.hash, t);
        return t;
    }

    static JsonObject tokenJson(Token t) {
        JsonObject o = new JsonObject();
        o.addProperty("hash", t.hash);
        o.addProperty("request_date", System.currentTimeMillis() / 1000);
        o.addProperty("life_span", tokenLifeSpan);
        return o;
    }

    /** The member's data with a new member token, as logins answer. */
    static JsonObject withToken(int id) {
        JsonObject m = members.get(id).deepCopy();
        m.add("token", tokenJson(newToken(id, "m" + id)));
        return m;
    }

    public static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    // ---------------------------------------------------------------- member

    /** Fields a member may change; is_fizzup_until, pro_status and features_access are the server's own. */
    static final Set<String> EDITABLE = Set.of("first_name", "sex", "date_of_birth", "weight", "size", "countdown", "relax_level",
            "cal_burner_level", "six_pack_level", "fit_mix_level", "reminder_email", "reminder_push", "social_enabled",
            "workout_reminder_time", "timezone", "training_activity_level_id", "training_objective_id", "training_objective_slug",
            "nutrition_objective_slug", "description", "link_website", "link_twitter", "link_facebook", "link_instagram",
            "link_youtube", "tags", "training_hardwares", "age_range", "goals", "username", "has_rated_app");

    static void registerMember() {
        route("POST /Member/Login", r -> {
            Integer id = logins.get(r.need("email").toLowerCase());
            if (id == null) throw new ApiError(6, "Member not found");
            if (!sha256(r.need("password")).equals(passwords.get(id))) throw new ApiError(11, "Wrong authentication information");
            return withToken(id);
        });
        route("POST /Member/LoginFacebook", r -> withToken(linked(r, "facebook_id", r.has("facebook_token") ? r.str("facebook_token") : r.need("facebook_id"))));
        route("POST /Member/LoginGoogle", r -> withToken(linked(r, "googleplus_id", r.need("googleplus_id"))));
        route("PUT /Member/Subscribe", r -> withToken(subscribe(r, r.need("email"), r.need("password"), null, null)));
        route("PUT /Member/SubscribeFacebook", r -> withToken(subscribe(r, r.need("email"), null, "facebook_id", r.need("facebook_token"))));
        route("PUT /Member/SubscribeGoogle", r -> withToken(subscribe(r, r.need("email"), null, "googleplus_id", r.need("googleplus_id"))));
        route("PUT /Member/SubscribeGuest", r -> withToken(subscribe(r, null, null, null, null)));
        route("POST /Member/ForgotPassword", r -> {
            Integer id = logins.get(r.need("email").toLowerCase());
            if (id == null || !members.get(id).get("is_registered_user").getAsBoolean()) throw new ApiError(6, "Member not found");
            store(id).addProperty("password_reset_requested", now());
            return new JsonObject();
        });
        route("GET /Member/Refresh", r -> r.member());
        route("POST /Member/Update", r -> update(r, r.member()));
        route("POST /Member/UploadImage", r -> {
            JsonObject m = r.member();
            String type = "cover".equals(r.str("type")) ? "cover" : "avatar";
            String name = m.get("id").getAsInt() + "_" + type + "_" + System.nanoTime() + ".jpg";
            images.put(name, Base64.getDecoder().decode(r.need("image")));
            m.addProperty(type + "_url", r.baseUrl() + "/Member/Image/" + name);
            m.addProperty("file_" + type, name);
            return m;
        });
        route("GET /Member/Image", r -> {
            byte[] b = images.get(r.id);
            if (b == null) throw new ApiError(6, "Image not found");
            return new Raw(b, "image/jpeg");
        });
        route("GET /Member/UsernameSuggestion", r -> {
            String name = r.has("username") ? r.str("username") : "";
            if (name.isEmpty()) return new JsonPrimitive("");   // no name to check: nothing to suggest
            Integer self = r.token.memberId;
            String candidate = name;
            for (int n = 2; nameTaken(candidate, self); n++) candidate = name + n;
            return new JsonPrimitive(candidate);
        });
        route("POST /Member/SendActivationEmail", r -> {
            JsonObject m = r.member();
            String key = sha256("activate" + m.get("id") + m.get("email"));
            store(m.get("id").getAsInt()).addProperty("activation_key", key);
            JsonObject o = new JsonObject();
            o.addProperty("link", r.baseUrl() + "/Member/ValidateEmail/" + key);
            return o;
        });
        route("GET /Member/ValidateEmail", r -> {
            for (JsonObject m : members.values())
                if (r.id.equals(str(store(m.get("id").getAsInt()), "activation_key"))) { m.addProperty("email_is_valid", true); return new JsonObject(); }
            throw new ApiError(6, "Unknown activation link");
        });
        route("GET /Member/ActivationEmailStatus", r -> {
            JsonObject m = r.member();
            if (!m.get("email_is_valid").getAsBoolean()) throw new ApiError(6, "E-mail not validated yet");
            JsonObject o = new JsonObject();
            o.addProperty("email_is_valid", 1);
            return o;
        });
        route("POST /Member_Gift_Code/Activate", r -> {
            JsonObject m = r.member();
            JsonObject code = null;
            for (JsonElement e : catalog.has("gift_codes") ? catalog.getAsJsonArray("gift_codes") : new JsonArray())
                if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(r.need("code"))) code = e.getAsJsonObject();
            if (code == null) throw new ApiError(6, "Gift code not found");
            JsonObject used = store(m.get("id").getAsInt());
            if (used.has("gift_code_" + code.get("code").getAsString())) throw new ApiError(4, "Gift code already used");
            used.addProperty("gift_code_" + code.get("code").getAsString(), now());
            LocalDate from = LocalDate.now();
            if (m.has("is_fizzup_until") && !m.get("is_fizzup_until").isJsonNull()) {
                LocalDate until = LocalDate.parse(m.get("is_fizzup_until").getAsString().substring(0, 10));
                if (until.isAfter(from)) from = until;
            }
            m.addProperty("is_fizzup_until", from.plusDays(code.get("days").getAsInt()) + " 23:59:59");
            m.addProperty("pro_status", "pro");
            JsonObject o = new JsonObject();
            o.addProperty("is_fizzup_until", m.get("is_fizzup_until").getAsString());
            o.addProperty("redirect_checkout", code.has("redirect_checkout") ? code.get("redirect_checkout").getAsString() : "");
            return o;
        });
        route("POST /Member/ScheduleNextWorkout", r -> {
            JsonObject m = r.member();
            JsonObject o = new JsonObject();
            o.addProperty("date", LocalDate.now().plusDays(r.num("nb_days", 0)).toString());
            o.addProperty("time", r.str("time"));
            store(m.get("id").getAsInt()).add("next_workout", o);
            return o;
        });
        route("POST /Member/SetPendingDelete", r -> {
            JsonObject m = r.member();
            m.addProperty("pending_delete", 1);
            int id = m.get("id").getAsInt();
            tokens.values().removeIf(t -> t.memberId == id);
            logins.values().remove(id);   // the login is forgotten: its e-mail and password no longer log in
            passwords.remove(id);
            return new JsonObject();
        });
        route("POST /Member/Logout", r -> {
            tokens.remove(r.token.hash);
            return new JsonObject();
        });
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    static boolean nameTaken(String name, Integer self) {
        for (JsonObject m : members.values())
            if (m.get("id").getAsInt() != self && name.equalsIgnoreCase(str(m, "first_name"))) return true;
        return false;
    }

    /** The member linked to that Facebook / Google id, else the one of that e-mail (then linked). */
    static int linked(Req r, String field, String value) throws ApiError {
        for (JsonObject m : members.values()) if (value.equals(str(m, field))) return m.get("id").getAsInt();
        Integer id = r.has("email") ? logins.get(r.str("email").toLowerCase()) : null;
        if (id == null) throw new ApiError(6, "Member not found");
        members.get(id).addProperty(field, value);
        return id;
    }

    /** Creates a member from the sign-up answers; a guest (no e-mail) gets hidden credentials. */
    static int subscribe(Req r, String email, String password, String linkField, String linkValue) throws ApiError {
        if (email != null && logins.containsKey(email.toLowerCase()))
            throw linkField != null ? new ApiError(17, "Item already exists") : new ApiError(2, "E-mail already used").field("email", "Model_Member::_uniqueEmail");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(2, "Bad e-mail").field("email", "email_domain");
        // A guest signing up with its own member token becomes that account: it keeps its id and its record
        JsonObject guest = email != null && r.token != null ? members.get(r.token.memberId) : null;
        if (guest != null && !"guest".equals(str(guest, "role"))) guest = null;
        int id = guest != null ? r.token.memberId : nextId++;
        logins.values().remove(id);
        JsonObject m = guest != null ? guest : new JsonObject();
        if (guest == null) {
            m.addProperty("id", id);
            m.addProperty("first_name", r.has("username") ? r.str("username") : "");
            m.addProperty("sex", 1);
            m.add("date_of_birth", JsonNull.INSTANCE);
            m.addProperty("creation_date", now());
            m.addProperty("email_is_valid", false);
            m.add("is_fizzup_until", JsonNull.INSTANCE);
            m.addProperty("pro_status", "free");
            m.addProperty("level", 1);
            m.addProperty("straight_days", 0);
            m.addProperty("followers_count", 0);
            m.addProperty("followed_count", 0);
            m.addProperty("social_enabled", true);
            m.addProperty("current_member_coaching_program_id", 0);
            m.addProperty("uuid", UUID.nameUUIDFromBytes(("member" + id).getBytes(StandardCharsets.UTF_8)).toString());
            JsonObject features = new JsonObject();
            for (String f : List.of("nutrition", "progress_reports", "disable_constraints", "trial", "start_trial", "workout_builder")) features.addProperty(f, 0);
            m.add("features_access", features);
        }
        // Every field the app sends is stored (its credentials apart), over what the record holds; a blank
        // (the register screen sends its empty name and birthday fields) leaves what the guest entered
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            boolean blank = e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty();
            if (!Set.of("email", "password", "xauth", "facebook_token", "google_token").contains(e.getKey()) && !(guest != null && blank))
                m.add(e.getKey(), e.getValue());
        }
        if (r.has("sex")) m.addProperty("sex", (int) r.num("sex", 1));
        if (r.has("birthday") && !r.has("date_of_birth")) m.addProperty("date_of_birth", r.str("birthday"));
        m.addProperty("email", email != null ? email.toLowerCase() : "");
        m.addProperty("is_registered_user", email != null);   // Member reads these three flags as booleans
        m.addProperty("role", email != null ? "member" : "guest");
        if (linkField != null) m.addProperty(linkField, linkValue);
        RoutesSocial.chatAccount(m);
        members.put(id, m);
        String login = email != null ? email.toLowerCase() : "guest" + id + "@guest.invalid";
        logins.put(login, id);
        setPassword(r, m, login, password != null ? password : UUID.randomUUID().toString());
        return id;
    }

    /** Stores a new password (null: keeps the hash) and writes the autologin links that carry login and hash. */
    static void setPassword(Req r, JsonObject m, String login, String password) {
        if (password != null) passwords.put(m.get("id").getAsInt(), sha256(password));
        String hash = passwords.get(m.get("id").getAsInt());
        String q = "?e=" + URLEncoder.encode(login, StandardCharsets.UTF_8) + "&p=" + hash;
        m.addProperty("autologin", r.baseUrl() + "/autologin" + q);
        m.addProperty("autologin_nodeeplink", r.baseUrl() + "/autologin" + q + "&nodeeplink=1");
    }

    /** Applies the editable fields, a new e-mail (unique) and a new password; a guest with both becomes registered. */
    static JsonObject update(Req r, JsonObject m) throws ApiError {
        int id = m.get("id").getAsInt();
        String login = null;
        for (Map.Entry<String, Integer> e : logins.entrySet()) if (e.getValue() == id) login = e.getKey();
        if (r.has("email") && !r.str("email").equalsIgnoreCase(login)) {
            String email = r.str("email").toLowerCase();
            if (logins.containsKey(email)) throw new ApiError(2, "E-mail already used").field("email", "Model_Member::_uniqueEmail");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(2, "Bad e-mail").field("email", "email_domain");
            if (!r.has("password") && !m.get("is_registered_user").getAsBoolean()) throw new ApiError(4, "A password is needed");
            logins.remove(login);
            logins.put(email, id);
            login = email;
            m.addProperty("email", email);
            m.addProperty("email_is_valid", false);
            setPassword(r, m, login, null);
        }
        if (r.has("password")) {
            setPassword(r, m, login, r.str("password"));
            if (!m.get("email").getAsString().isEmpty()) { m.addProperty("is_registered_user", true); m.addProperty("role", "member"); }
        }
        if (r.has("facebook_id")) m.add("facebook_id", r.params.get("facebook_id"));
        for (String k : EDITABLE) if (r.params.has(k)) m.add(k, r.params.get(k));
        return m;
    }
}

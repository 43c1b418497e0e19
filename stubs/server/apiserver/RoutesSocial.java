// Stands in for the app's web API (social): the member's profile (metrics, badges, friends, his own programs
// from RoutesPrograms, month calendar), the
// badge list, member search, following and unfollowing, cheers, blocking and reports, a member's activities, referral
// reminders; members' chat accounts. Who a member follows
// is kept in ApiServer.store(member) under "following" (an array of member ids), as are "cheered" (ids he cheered, not
// offered again), "cheers" (ids who cheered him), "blocked", "reported" and "notified"; badges earned come from
// RoutesWorkoutPlayer's "badge_first_workout", activities from RoutesWorkoutPlayer's sessions.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutesSocial {
    public static void register() {
        ApiServer.route("GET /Member/Search", r -> {
            int me = r.memberId();
            String text = r.need("research").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject m : ApiServer.members.values()) {
                String name = ApiServer.str(m, "first_name"), email = ApiServer.str(m, "email");
                if (m.get("id").getAsInt() != me && ((name != null && name.toLowerCase(Locale.ROOT).contains(text))
                        || (email != null && email.toLowerCase(Locale.ROOT).contains(text)))) found.add(friend(me, m));
            }
            return found;
        });
        ApiServer.route("POST /Member_Follower/AddFromEmails", r -> {
            int me = self(r, "follower_id");
            JsonElement emails = r.params.get("emails");
            JsonArray list = emails != null && emails.isJsonArray() ? emails.getAsJsonArray() : new JsonArray();
            if (emails != null && emails.isJsonPrimitive()) list.add(emails);
            for (JsonElement e : list) {
                Integer id = ApiServer.logins.get(e.getAsString());
                if (id != null && id != me && !following(me).contains(new JsonPrimitive(id))) following(me).add(id);
            }
            return new JsonObject();
        });
        ApiServer.route("POST /Member_Follower", r -> {
            int me = self(r, "follower_id");
            JsonPrimitive other = new JsonPrimitive((int) r.num("member_id", 0));
            if (!ApiServer.members.containsKey(other.getAsInt())) throw new ApiError(6, "Item not found");
            following(me).remove(other);
            if (r.num("status", 0) == 1) following(me).add(other);
            return new JsonObject();
        });
        ApiServer.route("GET /Member_Follower/List", r -> {
            int me = r.memberId();
            return r.has("follower_id") ? friends(me, following((int) r.num("follower_id", 0))) : friends(me, followers((int) r.num("member_id", 0)));
        });
        ApiServer.route("GET /Member/ProfileExtraInfo", r -> {
            int me = r.memberId(), id = (int) r.num("member_id", me);
            JsonObject o = new JsonObject();
            o.add("friends", friends(me, following(id)));
            o.add("followers", friends(me, followers(id)));
            // His own programs only: the app would read another member's as catalogue programs
            if (id == me) o.add("programs", RoutesPrograms.profilePrograms(r, r.member()));
            return o;
        });
        ApiServer.route("GET /Member", r -> {
            JsonObject m = ApiServer.members.get((int) number(r.id));
            if (m == null) throw new ApiError(6, "Item not found");
            return friend(r.memberId(), m);
        });
        ApiServer.route("GET /Member_Follower/GetCheerable", r -> {
            int me = self(r, "follower_id");
            JsonArray ids = new JsonArray();
            for (JsonElement id : following(me)) if (!list(me, "cheered").contains(id)) ids.add(id);
            return friends(me, ids);
        });
        ApiServer.route("PUT /Member_Cheer", r -> {
            int me = self(r, "member_id");
            JsonElement cheered = r.params.get("cheered_id");
            JsonArray ids = cheered != null && cheered.isJsonArray() ? cheered.getAsJsonArray() : new JsonArray();
            if (cheered != null && cheered.isJsonPrimitive()) ids.add(cheered);
            JsonObject failed = new JsonObject();
            for (JsonElement e : ids) {
                JsonPrimitive id = new JsonPrimitive((int) number(e.getAsString()));
                if (!following(me).contains(id)) { failed.addProperty(id.getAsString(), "invitation_facebook"); continue; }
                if (!list(me, "cheered").contains(id)) list(me, "cheered").add(id);
                list(id.getAsInt(), "cheers").add(me);
            }
            return failed;
        });
        ApiServer.route("POST /Member/Block", r -> mark(r, "blocked", r.num("blocked", 0) == 1));
        ApiServer.route("POST /Member/EnableNotifications", r -> mark(r, "notified", r.num("notified", 0) == 1));
        ApiServer.route("POST /Member/Report", r -> mark(r, "reported", true));
        ApiServer.route("GET /Member_Activity", r -> {
            int id = (int) r.num("member_id", r.memberId());
            if (!ApiServer.members.containsKey(id)) throw new ApiError(6, "Item not found");
            JsonArray out = new JsonArray();
            for (JsonElement e : RoutesWorkoutPlayer.sessions(ApiServer.store(id))) {
                JsonObject s = e.getAsJsonObject(), a = new JsonObject();
                a.addProperty("id", id + "_" + s.get("identifier").getAsInt());
                a.add("kind", s.get("kind"));
                a.add("date", s.get("date"));
                a.addProperty("likes", 0);
                a.add("comments", new JsonArray());
                out.add(a);
            }
            return out;
        });
        ApiServer.route("GET /Member/MonthActivities", RoutesSocial::monthActivities);
        // A reminder to the friend a referral went to, for the referred subscription; kept under "referral_reminders"
        ApiServer.route("POST /Referral/Reminder", r -> {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("hub_subscription_id", r.need("hub_subscription_id"));
            reminder.addProperty("date", ApiServer.now());
            list(r.memberId(), "referral_reminders").add(reminder);
            return new JsonObject();
        });
        ApiServer.route("GET /Member_Badge", RoutesSocial::badges);
        ApiServer.route("GET /Member/Profile", r -> {
            int id = (int) r.num("member_id", r.memberId());
            JsonObject store = ApiServer.store(id);
            JsonObject metrics = new JsonObject();
            metrics.addProperty("lifetime_workouts", RoutesWorkoutPlayer.sessions(store).size());
            metrics.addProperty("lifetime_badges", store.has("badge_first_workout") ? 1 : 0);
            JsonObject o = new JsonObject();
            o.add("metrics", metrics);
            if (id == r.memberId()) o.add("programs", RoutesPrograms.profilePrograms(r, r.member()));
            return o;
        });
    }

    /**
     * Gives a new member his chat login (xmpp_username, xmpp_password) and its account on the chat server: the prosody
     * that stubs/chat/prosody.cfg.lua (system property apiserver.chat) sets up, through its own prosodyctl.
     */
    static void chatAccount(JsonObject m) {
        String user = "m" + UUID.randomUUID().toString().replace("-", "").substring(0, 12), password = UUID.randomUUID().toString();
        m.addProperty("xmpp_username", user);
        m.addProperty("xmpp_password", password);
        Path config = Path.of(System.getProperty("apiserver.chat", "stubs/chat/prosody.cfg.lua")).toAbsolutePath();
        if (!Files.exists(config)) return;
        try {
            Matcher host = Pattern.compile("VirtualHost \"([^\"]+)\"").matcher(Files.readString(config));
            Process p = new ProcessBuilder("prosodyctl", "--config", config.toString(), "register", user, host.find() ? host.group(1) : "localhost", password)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) System.err.println("apiserver: no chat account for " + user + ": " + out);
        } catch (IOException | InterruptedException e) {
            System.err.println("apiserver: no chat account for " + user + ": " + e);
        }
    }

    /** The member's calendar month (year, month 1-12): a "done" day per day with sessions, and the month's totals against the month before. */
    static Object monthActivities(Req r) throws ApiError {
        YearMonth month = YearMonth.of((int) r.num("year", 0), (int) r.num("month", 0));
        Map<String, JsonArray> days = new TreeMap<>();
        long[] now = new long[3], before = new long[3];
        for (JsonElement e : RoutesWorkoutPlayer.sessions(ApiServer.store(r.memberId()))) {
            JsonObject s = e.getAsJsonObject();
            YearMonth of = YearMonth.from(LocalDate.parse(s.get("date").getAsString()));
            long[] totals = of.equals(month) ? now : of.equals(month.minusMonths(1)) ? before : null;
            if (totals == null) continue;
            totals[0]++;
            totals[1] += (s.has("duration") ? s.get("duration").getAsLong() : 0) / 60;
            totals[2] += s.has("calories") ? s.get("calories").getAsLong() : 0;
            if (totals == now) {
                JsonObject activity = new JsonObject();
                activity.add("id", s.get("identifier"));
                activity.add("kind", s.get("kind"));
                days.computeIfAbsent(s.get("date").getAsString(), d -> new JsonArray()).add(activity);
            }
        }
        JsonArray dayList = new JsonArray(), metrics = new JsonArray();
        days.forEach((date, activities) -> {
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            day.addProperty("style", "done");
            day.add("activities", activities);
            dayList.add(day);
        });
        String[] labels = {"Workouts", "Minutes", "Calories"};
        for (int i = 0; i < labels.length; i++) {
            JsonObject metric = new JsonObject();
            metric.addProperty("label", labels[i]);
            metric.addProperty("value", String.valueOf(now[i]));
            if (now[i] == before[i]) metric.add("progression", JsonNull.INSTANCE);
            else metric.addProperty("progression", now[i] > before[i] ? "up" : "down");
            metrics.add(metric);
        }
        JsonObject o = new JsonObject();
        o.add("days", dayList);
        o.add("metrics", metrics);
        return o;
    }

    /** The badge catalogue with the member's occurrences: the first-workout badge (RoutesWorkoutPlayer) in one "Workouts" category. */
    static Object badges(Req r) throws ApiError {
        JsonObject store = ApiServer.store(r.memberId()), category = new JsonObject(), badge = new JsonObject(), o = new JsonObject();
        category.addProperty("identifier", 1);
        category.addProperty("order", 1);
        category.addProperty("name", "Workouts");
        category.addProperty("style", "list");
        badge.addProperty("identifier", 1);
        badge.addProperty("order", 1);
        badge.addProperty("name", "First workout");
        badge.addProperty("description", "You finished your first workout");
        badge.addProperty("image_url", "badge_first_workout.png");
        badge.addProperty("occurrences", store.has("badge_first_workout") ? 1 : 0);
        JsonArray ids = new JsonArray();
        ids.add(1);
        badge.add("category_ids", ids);
        JsonArray categories = new JsonArray(), badges = new JsonArray();
        categories.add(category);
        badges.add(badge);
        o.add("categories", categories);
        o.add("badges", badges);
        return o;
    }

    static int self(Req r, String key) throws ApiError {
        int me = r.memberId();
        if (r.has(key) && r.num(key, 0) != me) throw new ApiError(4, "Wrong member");
        return me;
    }

    /** Adds (on) or removes the member of the path in one of the caller's lists. */
    static Object mark(Req r, String key, boolean on) throws ApiError {
        JsonPrimitive other = new JsonPrimitive((int) number(r.id));
        if (!ApiServer.members.containsKey(other.getAsInt())) throw new ApiError(6, "Item not found");
        JsonArray a = list(r.memberId(), key);
        a.remove(other);
        if (on) a.add(other);
        return new JsonObject();
    }

    static long number(String s) throws ApiError {
        try { return Long.parseLong(s); } catch (RuntimeException e) { throw new ApiError(4, "Wrong identifier"); }
    }

    static JsonArray list(int id, String key) {
        JsonObject store = ApiServer.store(id);
        if (!store.has(key)) store.add(key, new JsonArray());
        return store.getAsJsonArray(key);
    }

    static JsonArray following(int id) {
        JsonObject store = ApiServer.store(id);
        if (!store.has("following")) store.add("following", new JsonArray());
        return store.getAsJsonArray("following");
    }

    static JsonArray followers(int id) {
        JsonArray a = new JsonArray();
        for (Integer m : ApiServer.members.keySet()) if (following(m).contains(new JsonPrimitive(id))) a.add(m);
        return a;
    }

    static JsonArray friends(int me, JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) if (ApiServer.members.containsKey(id.getAsInt())) a.add(friend(me, ApiServer.members.get(id.getAsInt())));
        return a;
    }

    /** A member as another sees him: his public fields, his counts, and whether that one follows, cheered or blocked him. */
    static JsonObject friend(int me, JsonObject m) {
        JsonObject f = new JsonObject();
        for (String k : new String[]{"id", "first_name", "email", "sex", "avatar_url", "cover_url", "description", "level", "straight_days",
                "golden_rhythm_color", "link_website", "link_twitter", "link_facebook", "link_instagram", "link_youtube"}) if (m.has(k)) f.add(k, m.get(k));
        f.addProperty("is_followed_by_connected", following(me).contains(m.get("id")));
        f.addProperty("can_be_cheered_by_connected", following(me).contains(m.get("id")) && !list(me, "cheered").contains(m.get("id")));
        f.addProperty("is_blocked", list(me, "blocked").contains(m.get("id")));
        f.addProperty("followed_count", following(m.get("id").getAsInt()).size());
        f.addProperty("followers_count", followers(m.get("id").getAsInt()).size());
        if (m.has("xmpp_username")) f.add("xmpp_username", m.get("xmpp_username"));
        // His workouts (RoutesWorkoutPlayer's sessions): how many, the last one; his programs (RoutesPrograms) as the profile's program levels
        JsonArray sessions = RoutesWorkoutPlayer.sessions(ApiServer.store(m.get("id").getAsInt()));
        JsonObject last = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1).getAsJsonObject();
        f.addProperty("session_no", sessions.size());
        f.addProperty("session_date", last == null ? null : last.get("date").getAsString());
        f.addProperty("last_action", last == null ? "" : "Last workout " + last.get("date").getAsString());
        JsonArray levels = new JsonArray();
        for (JsonObject mp : RoutesPrograms.memberPrograms(m)) {
            if ("stopped".equals(mp.get("status").getAsString())) continue;
            JsonObject level = new JsonObject();
            level.add("id", mp.get("identifier"));
            level.addProperty("level", 1);
            level.addProperty("nb_workouts", mp.getAsJsonArray("done").size());
            level.addProperty("progression", RoutesPrograms.completion(mp));
            level.add("objective", mp.get("coaching_program_id"));
            levels.add(level);
        }
        f.add("program_levels", levels);
        return f;
    }
}

// Stands in for the app's web API, part 11 (social): the member's profile (metrics, badges, friends), the badge list,
// member search, following and unfollowing. Who a member follows is kept in ApiServer.store(member)
// under "following" (an array of member ids); badges earned come from part 7's "badge_first_workout".
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.util.Locale;

public class RoutesPart11 {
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
            return o;
        });
        ApiServer.route("GET /Member_Badge", RoutesPart11::badges);
        ApiServer.route("GET /Member/Profile", r -> {
            JsonObject store = ApiServer.store((int) r.num("member_id", r.memberId()));
            JsonObject metrics = new JsonObject();
            metrics.addProperty("lifetime_workouts", RoutesPart7.sessions(store).size());
            metrics.addProperty("lifetime_badges", store.has("badge_first_workout") ? 1 : 0);
            JsonObject o = new JsonObject();
            o.add("metrics", metrics);
            return o;
        });
    }

    /** The badge catalogue with the member's occurrences: the first-workout badge (part 7) in one "Workouts" category. */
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

    /** A member as another sees him: his public fields and whether that one follows him. */
    static JsonObject friend(int me, JsonObject m) {
        JsonObject f = new JsonObject();
        for (String k : new String[]{"id", "first_name", "email", "sex", "avatar_url"}) if (m.has(k)) f.add(k, m.get(k));
        f.addProperty("is_followed_by_connected", following(me).contains(m.get("id")));
        f.addProperty("can_be_cheered_by_connected", following(me).contains(m.get("id")));
        return f;
    }
}

// Stands in for the app's web API, part 1 (home-screen popups): friend news, a followed member who reached
// a new level (boosting friends is part 11's Member_Cheer). Who a member follows is part 11's "following";
// the notifications a member has read are kept in ApiServer.store(member) under "notifications_read".
package apiserver;

import com.google.gson.*;

public class RoutesPart1 {
    public static void register() {
        // Unread level progressions of the members one follows (status 4: not read yet).
        ApiServer.route("GET /Member_Notification", r -> {
            int me = RoutesPart11.self(r, "member_id");
            JsonArray out = new JsonArray();
            if (r.has("type") && !"friend_level_progression".equals(r.str("type"))) return out;
            for (JsonElement id : RoutesPart11.following(me)) {
                JsonObject f = ApiServer.members.get(id.getAsInt());
                int level = f == null ? 1 : f.get("level").getAsInt();
                long nid = id.getAsLong() * 1000 + level;
                if (level <= 1 || read(me).contains(new JsonPrimitive(nid))) continue;
                JsonObject content = new JsonObject(), n = new JsonObject();
                content.add("member_id", id);
                content.addProperty("text", ApiServer.str(f, "first_name") + " reached level " + level);
                content.addProperty("button_label", "See profile");
                n.addProperty("id", nid);
                n.addProperty("type", "friend_level_progression");
                n.addProperty("status", 4);
                n.add("content", content);
                out.add(n);
            }
            return out;
        });
        // Marks a notification read (status 3).
        ApiServer.route("POST /Member_Notification", r -> {
            JsonPrimitive nid = new JsonPrimitive(r.num("id", 0));
            if (r.num("status", 0) == 3 && !read(r.memberId()).contains(nid)) read(r.memberId()).add(nid);
            return new JsonObject();
        });
    }

    static JsonArray read(int id) {
        JsonObject store = ApiServer.store(id);
        if (!store.has("notifications_read")) store.add("notifications_read", new JsonArray());
        return store.getAsJsonArray("notifications_read");
    }
}

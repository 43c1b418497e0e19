// Stands in for the app's web API (home-screen popups): friend news, a followed member who reached
// a new level, the members who cheered (boosted) one and one's new followers (sending cheers is RoutesSocial's
// Member_Cheer). Who a member follows is RoutesSocial's "following", who cheered him RoutesSocial's "cheers"; the
// notifications a member has read are kept in ApiServer.store(member) under "notifications_read", the
// followers he was told of under "followers_seen".
package apiserver;

import com.google.gson.*;

public class RoutesPopups {
    public static void register() {
        // Unread level progressions of the members one follows (status 4: not read yet).
        ApiServer.route("GET /Member_Notification", r -> {
            int me = RoutesSocial.self(r, "member_id");
            JsonArray out = new JsonArray();
            if (r.has("type") && !"friend_level_progression".equals(r.str("type"))) return out;
            for (JsonElement id : RoutesSocial.following(me)) {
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
        // The members who cheered the member, the latest first.
        ApiServer.route("GET /Member_Cheer", r -> {
            int me = RoutesSocial.self(r, "member_id");
            JsonArray ids = new JsonArray();
            JsonArray cheers = RoutesSocial.list(me, "cheers");
            for (int i = cheers.size() - 1; i >= 0; i--) if (!ids.contains(cheers.get(i))) ids.add(cheers.get(i));
            return RoutesSocial.friends(me, ids);
        });
        // The member's followers: status 4 for those he was not told of yet (then told), 3 for the others.
        ApiServer.route("GET /Member_Follower/GetNewFollowers", r -> {
            int me = RoutesSocial.self(r, "member_id");
            JsonArray seen = RoutesSocial.list(me, "followers_seen"), out = RoutesSocial.friends(me, RoutesSocial.followers(me));
            for (JsonElement e : out) {
                JsonElement id = e.getAsJsonObject().get("id");
                e.getAsJsonObject().addProperty("status", seen.contains(id) ? 3 : 4);
                if (!seen.contains(id)) seen.add(id);
            }
            return out;
        });
    }

    static JsonArray read(int id) {
        JsonObject store = ApiServer.store(id);
        if (!store.has("notifications_read")) store.add("notifications_read", new JsonArray());
        return store.getAsJsonArray("notifications_read");
    }
}

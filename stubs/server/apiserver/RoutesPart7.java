// Stands in for the app's web API (part 7, the workout player): saving a finished session of each kind
// (program, single workout, focus, custom) and the badges it earns. A member's sessions are kept in its
// store ("sessions": [{date, duration, calories, kind}]); the straight days and workout counts sent back
// are computed from them.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

public class RoutesPart7 {
    public static void register() {
        // A workout video as HLS: GET /Media_Video/master.m3u8 lists a 640 and a 1280 wide variant,
        // each variant playlist two segments, each segment a few bytes made from its name.
        ApiServer.OPEN.add("GET /Media_Video");
        ApiServer.route("GET /Media_Video", r -> {
            String name = r.id == null ? "" : r.id;
            if (name.equals("master.m3u8"))
                return m3u8("#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhigh.m3u8\n");
            if (name.endsWith(".m3u8")) {
                String v = name.substring(0, name.length() - 5);
                return m3u8("#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n" + v + "_0.ts\n#EXTINF:2.0,\n" + v + "_1.ts\n#EXT-X-ENDLIST\n");
            }
            if (name.endsWith(".ts")) return new ApiServer.Raw(("segment " + name + "\n").getBytes(), "video/mp2t");
            throw new ApiServer.ApiError(6, "Item not found");
        });
        ApiServer.route("PUT /Member_Coaching_Program_Session", r -> {
            JsonObject workout = save(r, "program");
            JsonObject o = new JsonObject();
            o.add("workout", workout);
            o.add("straight_days", workout.get("straight_days"));
            return o;
        });
        ApiServer.route("PUT /Member_Custom_Session", r -> {
            JsonObject o = new JsonObject();
            o.add("workout", save(r, "custom"));
            return o;
        });
        ApiServer.route("PUT /Member_Unique_Session", r -> {
            JsonObject o = new JsonObject();
            o.add("member_unique_session", save(r, "unique"));
            return o;
        });
        ApiServer.route("PUT /Member_Focus_Session", r -> {
            JsonObject o = new JsonObject();
            o.add("member_focus_session", save(r, "focus"));
            return o;
        });
        // The first saved workout earns badge 1, once.
        ApiServer.route("GET /Member_Badge/GetNew", r -> {
            JsonObject store = ApiServer.store(r.memberId());
            JsonArray badges = new JsonArray();
            if (sessions(store).size() > 0 && !store.has("badge_first_workout")) {
                store.addProperty("badge_first_workout", true);
                JsonObject b = new JsonObject();
                b.addProperty("identifier", 1);
                b.addProperty("order", 1);
                b.addProperty("title", "First workout");
                b.addProperty("description", "You finished your first workout");
                b.addProperty("occurrences", 1);
                b.addProperty("image_url", "badge_first_workout.png");
                badges.add(b);
            }
            return badges;
        });
    }

    static ApiServer.Raw m3u8(String body) {
        return new ApiServer.Raw(("#EXTM3U\n" + body).getBytes(), "application/vnd.apple.mpegurl");
    }

    static JsonArray sessions(JsonObject store) {
        if (!store.has("sessions")) store.add("sessions", new JsonArray());
        return store.getAsJsonArray("sessions");
    }

    static JsonObject save(ApiServer.Req r, String kind) throws ApiServer.ApiError {
        JsonArray all = sessions(ApiServer.store(r.memberId()));
        JsonObject s = new JsonObject();
        s.addProperty("identifier", all.size() + 1);
        s.addProperty("kind", kind);
        s.addProperty("date", LocalDate.now().toString());
        s.addProperty("duration", r.num("duration", 0));
        s.addProperty("calories", r.num("calories", 0));
        for (String k : new String[] {"block_id", "member_coaching_program_id", "training_unique_id", "training_focus_id", "member_custom_workout_id"})
            if (r.has(k)) s.addProperty(k, r.num(k, 0));
        all.add(s);
        JsonObject w = s.deepCopy();
        w.addProperty("date", ApiServer.now());
        w.addProperty("workouts_count", all.size());
        w.addProperty("straight_days", straightDays(all));
        return w;
    }

    /** Days in a row, up to today, with at least one workout. */
    static int straightDays(JsonArray all) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : all) days.add(e.getAsJsonObject().get("date").getAsString());
        int n = 0;
        for (LocalDate d = LocalDate.now(); days.contains(d.toString()); d = d.minusDays(1)) n++;
        return n;
    }
}

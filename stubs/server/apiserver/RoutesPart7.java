// Stands in for the app's web API (part 7, the workout player): the session of the member's current
// program workout (a guided one, or a streamed video for a workout marked "video" in programs.json),
// workouts recommended on a day without one, saving a finished session of each kind (program, single
// workout, focus, custom) and the badges it earns. A member's sessions are kept in its store
// ("sessions": [what the app sent, with identifier, kind and date]); a saved program session marks its
// workout done; the straight days and workout counts sent back are computed from them.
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
        // The next workout of the member's current program (no current program: an empty answer).
        ApiServer.route("GET /Member_Coaching_Program/GetCurrentWorkoutVideo", r -> {
            JsonObject next = currentWorkout(r, r.member());
            return next != null ? next : new JsonObject();
        });
        // Extra workouts for a day without a program workout: the catalogue's single workouts.
        ApiServer.route("GET /Member_Coaching_Program/GetRecommendationsVideo", r -> {
            JsonArray blocks = new JsonArray();
            for (JsonObject w : RoutesPart5.workouts(r)) {
                JsonObject b = new JsonObject(), session = new JsonObject(), descriptions = new JsonObject();
                JsonArray sections = new JsonArray();
                sections.add(circuit(w.get("id").getAsLong() * 10 + 1, "circuit", "Circuit", w.getAsJsonArray("exercise_ids"), 0, w.get("id").getAsLong() * 100, descriptions));
                session.add("title", w.get("title"));
                session.addProperty("duration", w.getAsJsonObject("session").get("duration").getAsInt());
                session.add("sections", sections);
                session.add("exercise_descriptions", new JsonArray());
                descriptions.entrySet().forEach(e -> session.getAsJsonArray("exercise_descriptions").add(e.getValue()));
                b.addProperty("type", "extra");
                b.add("title", w.get("title"));
                b.add("surtitle", w.get("title"));
                b.add("block_id", w.get("id"));
                b.addProperty("duration", w.getAsJsonObject("session").get("duration").getAsInt() / 60 + " min");
                b.addProperty("is_free", "1".equals(w.getAsJsonObject("session").get("is_free").getAsString()));
                b.add("picture_url", w.getAsJsonObject("session").get("file_image_portrait"));
                b.add("object", session);
                blocks.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("blocks", blocks);
            JsonArray out = new JsonArray();
            out.add(o);
            return out;
        });
        ApiServer.route("PUT /Member_Coaching_Program_Session", r -> {
            JsonObject workout = save(r, "program");
            RoutesPart6.workoutDone(r.memberId(), r.num("block_id", 0), (int) r.num("duration", 0), (int) r.num("calories", 0));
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
        JsonObject s = r.params.deepCopy();
        s.remove("xauth");
        s.addProperty("identifier", all.size() + 1);
        s.addProperty("kind", kind);
        s.addProperty("date", LocalDate.now().toString());
        s.addProperty("duration", r.num("duration", 0));
        s.addProperty("calories", r.num("calories", 0));
        all.add(s);
        JsonObject w = s.deepCopy();
        w.addProperty("date", ApiServer.now());
        w.addProperty("workouts_count", all.size());
        w.addProperty("straight_days", straightDays(all));
        return w;
    }

    /** The next workout of the member's current program, as the app plays it; null when there is none. */
    static JsonObject currentWorkout(ApiServer.Req r, JsonObject m) throws ApiServer.ApiError {
        JsonObject mp = null;
        for (JsonObject p : RoutesPart6.memberPrograms(m))
            if (p.get("identifier").getAsLong() == m.get("current_member_coaching_program_id").getAsLong()) mp = p;
        JsonObject workout = mp != null ? RoutesPart6.nextWorkout(mp) : null;
        if (workout == null) return null;
        JsonObject program = RoutesPart6.program(mp.get("coaching_program_id").getAsLong());
        long id = workout.get("id").getAsLong();
        int cycle = 0, workoutNo = 0;
        for (JsonElement week : RoutesPart6.page(program.get("identifier").getAsLong()).getAsJsonArray("weeks")) {
            cycle++;
            int n = 0;
            for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts")) {
                n++;
                if (e.getAsJsonObject().get("id").getAsLong() == id) workoutNo = n;
            }
            if (workoutNo > 0) break;
        }
        int minutes = workout.get("duration").getAsInt(), calories = workout.get("calories").getAsInt();
        JsonObject session = new JsonObject(), descriptions = new JsonObject();
        JsonArray sections = new JsonArray();
        int index = 0, startMs = 0;
        for (JsonElement e : workout.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            int sectionMinutes = s.get("duration").getAsInt();
            JsonObject section = circuit(id * 10 + ++index, s.get("type").getAsString(), s.get("label").getAsString(), s.getAsJsonArray("exercise_ids"),
                    calories * sectionMinutes / Math.max(minutes, 1), id * 100 + index * 10, descriptions);
            // A video's sections are stretches of the video (milliseconds).
            section.add("name", s.get("label"));
            section.addProperty("skip_label", "Skip");
            section.addProperty("is_optional", "warmup".equals(s.get("type").getAsString()));
            section.addProperty("energy", 10);
            section.addProperty("start", startMs);
            section.addProperty("end", startMs += sectionMinutes * 60_000);
            sections.add(section);
        }
        session.add("title", workout.get("title"));
        session.add("name", workout.get("title"));
        session.addProperty("duration", minutes * 60);
        session.add("member_coaching_program_id", mp.get("identifier"));
        session.addProperty("session_no", workoutNo);
        session.add("is_free", program.get("is_free"));
        session.add("sections", sections);
        session.add("exercise_descriptions", new JsonArray());
        descriptions.entrySet().forEach(e -> session.getAsJsonArray("exercise_descriptions").add(e.getValue()));
        if (workout.has("video") && workout.get("video").getAsBoolean()) {
            JsonObject video = new JsonObject();
            video.addProperty("url", r.baseUrl() + "/Media_Video/master.m3u8");
            video.addProperty("start", 0);
            video.addProperty("end", startMs);
            video.add("cover", program.get("picture_cover"));
            session.add("video", video);
        }
        JsonObject next = ApiServer.store(m.get("id").getAsInt()).getAsJsonObject("next_workout");
        JsonObject o = new JsonObject();
        o.addProperty("type", session.has("video") ? "stream" : "sequential");
        o.add("object", session);
        o.add("title", workout.get("title"));
        o.add("surtitle", program.get("name"));
        o.addProperty("block_id", id);
        o.addProperty("workout_no", workoutNo);
        o.addProperty("cycle_no", cycle);
        o.addProperty("workouts_saved", mp.getAsJsonArray("done").size());
        o.addProperty("duration", minutes + " min");
        o.addProperty("calories", calories);
        o.addProperty("progression", RoutesPart6.completion(mp));
        o.addProperty("date", LocalDate.now().toString());
        o.addProperty("next_workout_date", next != null && next.get("date").getAsString().compareTo(LocalDate.now().toString()) > 0 ? next.get("date").getAsString() : LocalDate.now().toString());
        return o;
    }

    /** A section of the session: the exercises in a circuit, 30 s each with 15 s rests, the section's block id and calories. */
    static JsonObject circuit(long blockId, String type, String label, JsonArray exerciseIds, int calories, long firstTaskId, JsonObject descriptions) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : exerciseIds) {
            if (tasks.size() > 0) {
                JsonObject rest = new JsonObject();
                rest.addProperty("type", "rest_time");
                rest.addProperty("rest_time", 15);
                tasks.add(rest);
            }
            JsonObject task = new JsonObject(), description = new JsonObject();
            task.addProperty("type", "duration");
            task.addProperty("duration", 30);
            task.addProperty("id_exercise", e.getAsLong());
            task.addProperty("training_session_exercise_id", ++firstTaskId);
            tasks.add(task);
            description.add("id", e);
            description.add("name", RoutesPart6.exercise(e.getAsLong()).get("name"));
            descriptions.add(e.getAsString(), description);
        }
        JsonObject section = new JsonObject();
        section.addProperty("block_id", blockId);
        section.addProperty("type", type);
        section.addProperty("section_label", label);
        section.addProperty("status", 1);
        section.addProperty("calories", calories);
        section.add("tasks", tasks);
        return section;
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

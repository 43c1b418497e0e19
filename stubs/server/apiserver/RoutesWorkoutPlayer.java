// Stands in for the app's web API (the workout player): the session of the member's current
// program workout (a guided one, or a streamed video for a workout marked "video" in programs.json)
// with its exercises to review,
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

public class RoutesWorkoutPlayer {
    public static void register() {
        // A workout video as HLS, as long as its workout: GET /Media_Video/master_<minutes>.m3u8 lists a 640 and a 1280
        // wide variant, each variant playlist its one-minute segments, each segment real MPEG-TS (one silent AAC frame).
        ApiServer.OPEN.add("GET /Media_Video");
        ApiServer.route("GET /Media_Video", r -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(master|low|high)_(\\d+)(?:_(\\d+))?\\.(m3u8|ts)").matcher(r.id == null ? "" : r.id);
            if (!m.matches()) throw new ApiServer.ApiError(6, "Item not found");
            int minutes = Integer.parseInt(m.group(2));
            if (m.group(1).equals("master"))
                return m3u8("#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow_" + minutes + ".m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhigh_" + minutes + ".m3u8\n");
            if (m.group(4).equals("m3u8")) {
                StringBuilder playlist = new StringBuilder("#EXT-X-TARGETDURATION:60\n");
                for (int i = 0; i < minutes; i++) playlist.append("#EXTINF:60.0,\n").append(m.group(1)).append('_').append(minutes).append('_').append(i).append(".ts\n");
                return m3u8(playlist.append("#EXT-X-ENDLIST\n").toString());
            }
            return new ApiServer.Raw(segment(90_000L * 60 * Integer.parseInt(m.group(3) == null ? "0" : m.group(3))), "video/mp2t");
        });
        // The next workout of the member's current program (no current program: an empty answer).
        ApiServer.route("GET /Member_Coaching_Program/GetCurrentWorkoutVideo", r -> {
            JsonObject next = currentWorkout(r, r.member());
            return next != null ? next : new JsonObject();
        });
        // Extra workouts for a day without a program workout: the catalogue's single workouts, with their calories.
        ApiServer.route("GET /Member_Coaching_Program/GetRecommendationsVideo", r -> {
            JsonArray blocks = new JsonArray();
            for (JsonObject w : RoutesHome.workouts(r)) {
                JsonObject b = new JsonObject(), session = new JsonObject(), descriptions = new JsonObject();
                JsonArray sections = new JsonArray();
                sections.add(circuit(w.get("id").getAsLong() * 10 + 1, "circuit", "Circuit", w.getAsJsonArray("exercise_ids"),
                        w.getAsJsonObject("session").get("calories").getAsInt(), w.get("id").getAsLong() * 100, descriptions));
                session.add("title", w.get("title"));
                session.addProperty("duration", w.getAsJsonObject("session").get("duration").getAsInt());
                session.add("sections", sections);
                videosets(session);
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
            RoutesPrograms.workoutDone(r.memberId(), r.num("block_id", 0), (int) r.num("duration", 0), (int) r.num("calories", 0));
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

    /** An MPEG-TS segment: its program table (PAT), the program's map (PMT: one AAC stream on PID 0x100) and a PES of one silent AAC frame (ADTS, mono, 44.1 kHz) at that time (90 kHz units). */
    static byte[] segment(long pts) {
        byte[] pat = {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00, 0x0F, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00};
        byte[] pes = {0x00, 0x00, 0x01, (byte) 0xC0, 0x00, 0x15, (byte) 0x80, (byte) 0x80, 0x05,
                (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) (0x01 | (pts >> 14) & 0xFE), (byte) (pts >> 7), (byte) (0x01 | (pts << 1) & 0xFE),
                (byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC, 0x00, (byte) 0xC8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        packet(out, 0x0000, section(pat));
        packet(out, 0x1000, section(pmt));
        packet(out, 0x0100, pes);
        return out.toByteArray();
    }

    /** A PSI section as a packet's payload: pointer field, the section, its CRC (MPEG-2 CRC-32). */
    private static byte[] section(byte[] table) {
        int crc = 0xFFFFFFFF;
        for (byte b : table)
            for (int i = 7; i >= 0; i--) crc = ((crc >>> 31) ^ ((b >> i) & 1)) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        byte[] out = new byte[table.length + 5];
        System.arraycopy(table, 0, out, 1, table.length);
        for (int i = 0; i < 4; i++) out[table.length + 1 + i] = (byte) (crc >>> (24 - 8 * i));
        return out;
    }

    /** One 188-byte transport packet that starts a payload on that PID, filled up to its size by its adaptation field. */
    private static void packet(java.io.ByteArrayOutputStream out, int pid, byte[] payload) {
        int stuffing = 184 - payload.length;
        out.write(0x47);
        out.write(0x40 | pid >> 8);
        out.write(pid & 0xFF);
        out.write(0x30);
        out.write(stuffing - 1);
        if (stuffing > 1) out.write(0x00);
        for (int i = 2; i < stuffing; i++) out.write(0xFF);
        out.write(payload, 0, payload.length);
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
        for (JsonObject p : RoutesPrograms.memberPrograms(m))
            if (p.get("identifier").getAsLong() == m.get("current_member_coaching_program_id").getAsLong()) mp = p;
        JsonObject workout = mp != null ? RoutesPrograms.nextWorkout(mp) : null;
        if (workout == null) return null;
        JsonObject program = RoutesPrograms.program(mp.get("coaching_program_id").getAsLong());
        long id = workout.get("id").getAsLong();
        int cycle = 0, workoutNo = 0;
        for (JsonElement week : RoutesPrograms.page(program.get("identifier").getAsLong()).getAsJsonArray("weeks")) {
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
            // A video's sections are stretches of the video (milliseconds), each with its energy (its calories).
            section.add("name", s.get("label"));
            section.addProperty("skip_label", "Skip");
            section.addProperty("is_optional", "warmup".equals(s.get("type").getAsString()));
            section.add("energy", section.get("calories"));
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
        videosets(session);
        // The dashboard's review row: the workout's exercises, each revised or not (RoutesCustomWorkouts' "exercise_reviews"), with its
        // clip (a one-minute stream) and cover
        JsonObject store = ApiServer.store(m.get("id").getAsInt()), revised = store.has("exercise_reviews") ? store.getAsJsonObject("exercise_reviews") : new JsonObject();
        JsonArray reviews = new JsonArray();
        for (var e : descriptions.entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject(), exercise = RoutesPrograms.exercise(Long.parseLong(e.getKey())), review = new JsonObject();
            d.addProperty("review_video", r.baseUrl() + "/Media_Video/master_1.m3u8");
            d.add("review_cover", exercise.get("cover"));
            d.add("review_tint_color", exercise.get("tint_color"));
            review.add("id", d.get("id"));
            review.add("videoset_id", d.get("id"));
            review.addProperty("reviewed", revised.has(e.getKey()));
            review.add("review_date", revised.has(e.getKey()) ? revised.get(e.getKey()) : com.google.gson.JsonNull.INSTANCE);
            reviews.add(review);
        }
        session.add("exercise_descriptions", new JsonArray());
        descriptions.entrySet().forEach(e -> session.getAsJsonArray("exercise_descriptions").add(e.getValue()));
        if (workout.has("video") && workout.get("video").getAsBoolean()) {
            JsonObject video = new JsonObject();
            video.addProperty("url", r.baseUrl() + "/Media_Video/master_" + startMs / 60_000 + ".m3u8");
            video.addProperty("start", 0);
            video.addProperty("end", startMs);
            video.addProperty("cover", r.media(program.get("picture_cover")));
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
        o.addProperty("progression", RoutesPrograms.completion(mp));
        o.addProperty("date", LocalDate.now().toString());
        o.add("exercise_reviews", reviews);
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
            JsonObject ex = RoutesPrograms.exercise(e.getAsLong());
            description.add("name", ex.get("name"));
            description.add("execution", ex.get("execution"));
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

    /** Gives each exercise of the session its catalogue video and cover as the app reads them: its tasks name a video set
     *  (the exercise's id) of "exercise_videosets", which holds the cover and the one video. */
    static void videosets(JsonObject session) {
        JsonObject sets = new JsonObject();
        for (JsonElement s : session.getAsJsonArray("sections"))
            for (JsonElement t : s.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject(), set = new JsonObject(), video = new JsonObject();
                if (!task.has("id_exercise")) continue;
                JsonObject ex = RoutesPrograms.exercise(task.get("id_exercise").getAsLong());
                task.add("videoset_id", task.get("id_exercise"));
                set.add("id", task.get("id_exercise"));
                set.add("cover", ex.get("cover"));
                video.add("id", task.get("id_exercise"));
                video.add("video", ex.get("video"));
                set.add("videos", new JsonArray());
                set.getAsJsonArray("videos").add(video);
                sets.add(task.get("id_exercise").getAsString(), set);
            }
        session.add("exercise_videosets", new JsonArray());
        sets.entrySet().forEach(e -> session.getAsJsonArray("exercise_videosets").add(e.getValue()));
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

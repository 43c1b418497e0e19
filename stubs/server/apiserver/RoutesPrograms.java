// Stands in for the app's web API (coaching programs): the program list (for the dashboard: the member's
// programs in progress, his current one first, then those he never started) and page, starting,
// resuming, restarting and stopping a program, its planning, a workout's detail, rating a program,
// a program's progress report and the member's programs on his profile (RoutesSocial). Program pages (their presentation
// video too) and plannings come from stubs/server/programs.json
// (system property apiserver.programs); what a member does is kept in ApiServer.store(member)
// under "programs" (member program id -> {identifier, coaching_program_id, status, start_date, done,
// sessions, rating, comment}).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

public class RoutesPrograms {
    static int nextProgramId = 1;

    public static void register() {
        nextProgramId = 1;
        try {
            Path file = Path.of(System.getProperty("apiserver.programs", "stubs/server/programs.json"));
            if (Files.exists(file)) ApiServer.catalog.add("Coaching_Program_Page", JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("Coaching_Program_Page"));
        } catch (IOException e) { throw new IllegalStateException(e); }

        ApiServer.route("GET /Coaching_Program", r -> r.id == null ? list(r) : detail(r, program(number(r.id))));
        ApiServer.route("PUT /Member_Coaching_Program", r -> {
            JsonObject program = program(r.num("coaching_program_id", 0));
            JsonObject m = r.member();
            if (!program.get("is_free").getAsBoolean() && !isPro(m)) throw new ApiError(15, "This program needs a Pro subscription");
            JsonObject mp = null;
            for (JsonObject p : memberPrograms(m)) if (p.get("coaching_program_id").equals(program.get("identifier")) && !"stopped".equals(p.get("status").getAsString())) mp = p;
            return makeCurrent(m, mp != null ? mp : create(m, program));
        });
        ApiServer.route("PUT /Member_Coaching_Program/Resume", r -> {
            JsonObject o = makeCurrent(r.member(), own(r, number(r.id)));
            JsonObject next = RoutesWorkoutPlayer.currentWorkout(r, r.member());
            if (next != null) o.add("next_workout", next);
            return o;
        });
        ApiServer.route("PUT /Member_Coaching_Program/Restart", r -> {
            JsonObject m = r.member();
            JsonObject mp = own(r, number(r.id));
            mp.add("done", new JsonArray());
            mp.add("sessions", new JsonArray());
            mp.addProperty("start_date", LocalDate.now().toString());
            return makeCurrent(m, mp);
        });
        ApiServer.route("DELETE /Member_Coaching_Program", r -> {
            JsonObject mp = own(r, number(r.id));
            mp.addProperty("status", "stopped");
            JsonObject m = r.member();
            if (m.get("current_member_coaching_program_id").getAsLong() == mp.get("identifier").getAsLong()) m.addProperty("current_member_coaching_program_id", 0);
            return new JsonObject();
        });
        ApiServer.route("PUT /Member_Coaching_Program/SkipDay", r -> {
            JsonObject mp = own(r, r.member().get("current_member_coaching_program_id").getAsLong());
            JsonObject next = nextWorkout(mp);
            if (next == null) throw new ApiError(6, "No workout left in this program");
            mp.getAsJsonArray("done").add(next.get("id"));
            return new JsonObject();
        });
        ApiServer.route("GET /Member_Coaching_Program/GetFullWorkoutPlanning", r -> {
            JsonObject mp = own(r, number(r.id));
            JsonArray planning = new JsonArray();
            LocalDate start = LocalDate.parse(mp.get("start_date").getAsString());
            int w = 0;
            for (JsonElement week : page(mp.get("coaching_program_id").getAsLong()).getAsJsonArray("weeks")) {
                JsonObject o = new JsonObject();
                o.add("title", week.getAsJsonObject().get("title"));
                o.add("week_label", week.getAsJsonObject().get("title"));
                JsonArray days = new JsonArray();
                int d = 0;
                for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts")) {
                    JsonObject workout = e.getAsJsonObject(), day = new JsonObject();
                    day.add("id", workout.get("id"));
                    day.add("title", workout.get("title"));
                    day.add("name", workout.get("title"));
                    day.addProperty("done", mp.getAsJsonArray("done").contains(workout.get("id")));
                    day.addProperty("duration", workout.get("duration").getAsInt() + " min");
                    day.addProperty("subtitle", workout.get("duration").getAsInt() + " min");
                    day.addProperty("date", start.plusDays(7L * w + 2L * d++).toString());
                    days.add(day);
                }
                o.add("days", days);
                planning.add(o);
                w++;
            }
            JsonObject out = new JsonObject();
            out.add("planning", planning);
            return out;
        });
        ApiServer.route("GET /Member_Coaching_Program/GetWorkout", r -> {
            long workoutId = number(r.id);
            JsonObject m = r.member();
            for (JsonElement p : ApiServer.catalog.getAsJsonArray("Coaching_Program")) {
                JsonObject program = p.getAsJsonObject();
                JsonObject page = ApiServer.catalog.getAsJsonObject("Coaching_Program_Page").getAsJsonObject(program.get("identifier").getAsString());
                if (page == null) continue;
                for (JsonElement week : page.getAsJsonArray("weeks"))
                    for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts"))
                        if (e.getAsJsonObject().get("id").getAsLong() == workoutId) return workout(r, m, program, week.getAsJsonObject(), e.getAsJsonObject());
            }
            throw new ApiError(6, "Workout not found");
        });
        ApiServer.route("PUT /Member_Coaching_Program_Rating", r -> {
            JsonObject mp = own(r, r.num("member_coaching_program_id", 0));
            long rating = r.num("rating", 0);
            if (rating < 1 || rating > 5) throw new ApiError(4, "The rating goes from 1 to 5").field("rating", "range");
            mp.addProperty("rating", rating);
            mp.addProperty("comment", r.has("comment") ? r.str("comment") : "");
            mp.addProperty("rating_date", ApiServer.now());
            // A finished program, once rated, is no longer the member's current one (the app then offers the next)
            if (nextWorkout(mp) == null && r.member().get("current_member_coaching_program_id").getAsLong() == mp.get("identifier").getAsLong())
                r.member().addProperty("current_member_coaching_program_id", 0);
            return new JsonObject();
        });
        ApiServer.route("GET /Member_Coaching_Program_Cycle/GetProgressReport", r -> report(r, own(r, number(r.id))));
    }

    /** Marks a program workout done for the member (his program holding it) and keeps the session for the progress report. */
    public static void workoutDone(int memberId, long workoutId, int durationSeconds, int calories) {
        JsonObject m = ApiServer.members.get(memberId);
        if (m == null) return;
        for (JsonObject mp : memberPrograms(m)) {
            if ("stopped".equals(mp.get("status").getAsString()) || workout(mp, workoutId) == null) continue;
            if (!mp.getAsJsonArray("done").contains(new JsonPrimitive(workoutId))) mp.getAsJsonArray("done").add(workoutId);
            JsonObject s = new JsonObject();
            s.addProperty("workout_id", workoutId);
            s.addProperty("duration", durationSeconds);
            s.addProperty("calories", calories);
            s.addProperty("date", LocalDate.now().toString());
            mp.getAsJsonArray("sessions").add(s);
        }
    }

    // ---------------------------------------------------------------- answers

    static JsonObject list(Req r) throws ApiError {
        JsonObject out = new JsonObject();
        out.add("categories", ApiServer.catalog.get("Coaching_Program_Category"));
        JsonArray programs = new JsonArray();
        if ("true".equals(r.str("recommended")) || "1".equals(r.str("recommended"))) {
            // The dashboard's programs: the member's programs in progress (a workout left), his current one first, then the
            // catalogue's programs that he never started (a finished one stays out); none without a member (the app's
            // generic token)
            JsonObject m = r.token != null ? ApiServer.members.get(r.token.memberId) : null;
            Iterable<JsonObject> started = m == null ? java.util.List.of() : memberPrograms(m);
            for (boolean current : new boolean[]{true, false})
                for (JsonObject mp : started)
                    if (!"stopped".equals(mp.get("status").getAsString()) && nextWorkout(mp) != null
                            && (m.get("current_member_coaching_program_id").getAsLong() == mp.get("identifier").getAsLong()) == current)
                        programs.add(withMember(r, program(mp.get("coaching_program_id").getAsLong())));
            if (m != null)
                for (JsonElement p : ApiServer.catalog.getAsJsonArray("Coaching_Program")) {
                    boolean begun = false;
                    for (JsonObject mp : started) begun |= mp.get("coaching_program_id").equals(p.getAsJsonObject().get("identifier"));
                    if (!begun) programs.add(withMember(r, p.getAsJsonObject()));
                }
        } else for (JsonElement p : ApiServer.catalog.getAsJsonArray("Coaching_Program")) programs.add(withMember(r, p.getAsJsonObject()));
        out.add("programs", programs);
        return out;
    }

    /** The program as the list shows it: its categories and the member's progress in it. */
    static JsonObject withMember(Req r, JsonObject program) {
        JsonObject o = program.deepCopy();
        JsonArray categories = new JsonArray();
        for (JsonElement c : ApiServer.catalog.getAsJsonArray("Coaching_Program_Category"))
            if (program.getAsJsonArray("category_ids").contains(c.getAsJsonObject().get("identifier"))) categories.add(c);
        o.add("categories", categories);
        for (String k : new String[]{"picture_cover", "picture_poster"}) o.addProperty(k, r.media(program.get(k)));
        o.add("picture_daily_workout_url", o.get("picture_cover"));
        o.add("workout_poster", o.get("picture_cover"));
        o.addProperty("member_coaching_program_id", 0);
        JsonObject m = r.token != null ? ApiServer.members.get(r.token.memberId) : null;
        if (m == null) return o;
        for (JsonObject mp : memberPrograms(m)) {
            if (!mp.get("coaching_program_id").equals(program.get("identifier")) || "stopped".equals(mp.get("status").getAsString())) continue;
            o.add("member_coaching_program_id", mp.get("identifier"));
            o.addProperty("completion", completion(mp));
            JsonObject next = nextWorkout(mp);
            if (next != null) {
                o.add("workout_title", next.get("title"));
                o.addProperty("workout_duration", next.get("duration").getAsInt() + " min");
            }
        }
        return o;
    }

    static JsonObject detail(Req r, JsonObject program) throws ApiError {
        JsonObject o = withMember(r, program);
        JsonObject page = page(program.get("identifier").getAsLong());
        for (String k : new String[]{"difficulty", "equipments", "equipments_shop_url", "program_workout_types", "body_parts"})
            if (page.has(k)) o.add(k, page.get(k));
        if (page.has("video")) {
            JsonObject video = new JsonObject();
            for (String k : new String[]{"url", "cover"}) video.addProperty(k, r.baseUrl() + page.getAsJsonObject("video").get(k).getAsString());
            o.add("video", video);
        }
        JsonArray exercises = new JsonArray();
        for (JsonElement id : page.getAsJsonArray("featured_exercise_ids")) exercises.add(exercise(id.getAsLong()));
        o.add("featured_exercises", exercises);
        JsonArray weeks = new JsonArray();
        for (JsonElement week : page.getAsJsonArray("weeks")) {
            JsonObject w = new JsonObject();
            JsonArray days = new JsonArray();
            for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts")) {
                JsonObject day = new JsonObject();
                day.add("title", e.getAsJsonObject().get("title"));
                day.addProperty("duration", e.getAsJsonObject().get("duration").getAsInt() + " min");
                days.add(day);
            }
            w.add("title", week.getAsJsonObject().get("title"));
            w.add("days", days);
            weeks.add(w);
        }
        JsonObject planning = new JsonObject();
        planning.add("planning", weeks);
        o.add("planning", planning);
        o.addProperty("nb_weeks", weeks.size());
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (JsonObject m : ApiServer.members.values())
            for (JsonObject mp : memberPrograms(m))
                if (mp.get("coaching_program_id").equals(program.get("identifier")) && mp.has("rating")) {
                    JsonObject review = new JsonObject();
                    review.add("username", m.get("first_name"));
                    review.add("rating", mp.get("rating"));
                    review.add("review", mp.get("comment"));
                    reviews.add(review);
                    sum += mp.get("rating").getAsDouble();
                }
        o.add("reviews", reviews);
        o.addProperty("nb_ratings", reviews.size());
        if (reviews.size() > 0) o.addProperty("average_rating", Math.round(sum / reviews.size() * 10) / 10.0);
        o.addProperty("public_url", r.baseUrl() + "/program/" + program.get("fizzup_name").getAsString());
        return o;
    }

    static JsonObject workout(Req r, JsonObject m, JsonObject program, JsonObject week, JsonObject workout) {
        JsonObject mp = null;
        for (JsonObject p : memberPrograms(m))
            if (p.get("identifier").getAsLong() == r.num("id", -1) || (mp == null && p.get("coaching_program_id").equals(program.get("identifier")) && !"stopped".equals(p.get("status").getAsString()))) mp = p;
        boolean access = program.get("is_free").getAsBoolean() || isPro(m);
        JsonObject o = new JsonObject();
        o.add("id", workout.get("id"));
        o.add("name", workout.get("title"));
        o.add("cycle", week.get("title"));
        o.add("description", workout.get("description"));
        o.addProperty("done", mp != null && mp.getAsJsonArray("done").contains(workout.get("id")));
        o.add("calories", workout.get("calories"));
        o.addProperty("picture_url", r.media(program.get("picture_cover")));
        o.addProperty("duration", workout.get("duration").getAsInt() + " min");
        JsonObject share = new JsonObject();
        share.addProperty("picture", r.media(program.get("picture_cover")));
        share.addProperty("share_url", r.baseUrl() + "/program/" + program.get("fizzup_name").getAsString() + "/workout/" + workout.get("id"));
        o.add("facebook", share);
        o.add("instagram", share);
        JsonArray sections = new JsonArray();
        for (JsonElement e : workout.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject(), section = new JsonObject();
            section.add("label", s.get("label"));
            section.add("type", s.get("type"));
            section.addProperty("duration", s.get("duration").getAsInt() + " min");
            section.addProperty("has_access", access || "warmup".equals(s.get("type").getAsString()));
            JsonArray exercises = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("exercise_ids")) {
                JsonObject ex = exercise(id.getAsLong()), item = new JsonObject();
                item.add("name", ex.get("name"));
                item.add("file_thumbnail", ex.get("cover"));
                item.addProperty("equipment_weight", ex.get("equipment_name").isJsonNull() ? "" : ex.get("equipment_name").getAsString());
                exercises.add(item);
            }
            section.add("exercises", exercises);
            sections.add(section);
        }
        o.add("sections", sections);
        return o;
    }

    /** The report of a member program's cycle (one cycle a program): what its sessions add up to. */
    static JsonObject report(Req r, JsonObject mp) throws ApiError {
        JsonObject program = program(mp.get("coaching_program_id").getAsLong());
        int calories = 0, duration = 0;
        JsonArray sessions = mp.getAsJsonArray("sessions");
        for (JsonElement s : sessions) {
            calories += s.getAsJsonObject().get("calories").getAsInt();
            duration += s.getAsJsonObject().get("duration").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.add("program_name", program.get("name"));
        o.addProperty("cycle_name", "Cycle 1");
        o.addProperty("picture_cover", r.media(program.get("picture_cover")));
        o.addProperty("share_url", r.baseUrl() + "/program/" + program.get("fizzup_name").getAsString() + "/report/" + mp.get("identifier"));
        o.addProperty("total_calories", calories);
        o.addProperty("total_duration", duration);
        o.addProperty("average_duration", sessions.size() == 0 ? 0 : duration / sessions.size());
        o.addProperty("total_completion", completion(mp));
        o.add("exercises", new JsonArray());
        JsonArray types = new JsonArray();
        for (JsonElement t : page(program.get("identifier").getAsLong()).getAsJsonArray("program_workout_types")) {
            JsonObject c = new JsonObject();
            c.add("label", t.getAsJsonObject().get("name"));
            c.addProperty("value", duration * t.getAsJsonObject().get("value").getAsInt() / 100);
            c.add("completion", t.getAsJsonObject().get("value"));
            types.add(c);
        }
        o.add("durations_workout_types", types);
        return o;
    }

    // ---------------------------------------------------------------- member programs

    /**
     * The member's programs as his profile lists them (stopped ones left out): status 3 (ongoing) or 5 (finished: no
     * workout left, ended on its last session's day), its one cycle (the progress report's, with the program's
     * completion once finished) and the program.
     */
    static JsonArray profilePrograms(Req r, JsonObject m) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject mp : memberPrograms(m)) {
            if ("stopped".equals(mp.get("status").getAsString())) continue;
            JsonObject program = program(mp.get("coaching_program_id").getAsLong()), p = new JsonObject(), cycle = new JsonObject(), o = new JsonObject();
            JsonArray sessions = mp.getAsJsonArray("sessions"), cycles = new JsonArray();
            boolean finished = nextWorkout(mp) == null;
            for (String k : new String[]{"identifier", "name"}) p.add(k, program.get(k));
            for (String k : new String[]{"picture_cover", "picture_poster"}) p.addProperty(k, r.media(program.get(k)));
            cycle.add("identifier", mp.get("identifier"));
            cycle.addProperty("name", "Cycle 1");
            cycle.addProperty("cycle_number", 1);
            cycle.addProperty("started", true);
            cycle.addProperty("nb_workouts_saved", mp.getAsJsonArray("done").size());
            cycle.addProperty("progression", finished ? completion(mp) : null);
            cycles.add(cycle);
            o.add("identifier", mp.get("identifier"));
            o.addProperty("status", finished ? 5 : 3);
            o.addProperty("end_date", !finished ? null : sessions.isEmpty() ? mp.get("start_date").getAsString()
                    : sessions.get(sessions.size() - 1).getAsJsonObject().get("date").getAsString());
            o.addProperty("completion", completion(mp));
            o.addProperty("isCurrent", m.get("current_member_coaching_program_id").getAsLong() == mp.get("identifier").getAsLong());
            o.add("cycles", cycles);
            o.add("program", p);
            out.add(o);
        }
        return out;
    }

    static Iterable<JsonObject> memberPrograms(JsonObject m) {
        JsonObject store = ApiServer.store(m.get("id").getAsInt());
        if (!store.has("programs")) store.add("programs", new JsonObject());
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (var e : store.getAsJsonObject("programs").entrySet()) out.add(e.getValue().getAsJsonObject());
        return out;
    }

    static JsonObject create(JsonObject m, JsonObject program) {
        JsonObject mp = new JsonObject();
        mp.addProperty("identifier", nextProgramId++);
        mp.add("coaching_program_id", program.get("identifier"));
        mp.addProperty("status", "suspended");
        mp.addProperty("start_date", LocalDate.now().toString());
        mp.add("done", new JsonArray());
        mp.add("sessions", new JsonArray());
        memberPrograms(m);
        ApiServer.store(m.get("id").getAsInt()).getAsJsonObject("programs").add(mp.get("identifier").getAsString(), mp);
        return mp;
    }

    /** Makes the member program the member's current one (the one before is suspended). */
    static JsonObject makeCurrent(JsonObject m, JsonObject mp) {
        for (JsonObject p : memberPrograms(m)) if ("current".equals(p.get("status").getAsString())) p.addProperty("status", "suspended");
        mp.addProperty("status", "current");
        m.add("current_member_coaching_program_id", mp.get("identifier"));
        JsonObject o = new JsonObject();
        o.add("identifier", mp.get("identifier"));
        o.add("coaching_program_id", mp.get("coaching_program_id"));
        o.add("start_date", mp.get("start_date"));
        o.addProperty("completion", completion(mp));
        return o;
    }

    static JsonObject own(Req r, long id) throws ApiError {
        for (JsonObject mp : memberPrograms(r.member()))
            if (mp.get("identifier").getAsLong() == id && !"stopped".equals(mp.get("status").getAsString())) return mp;
        throw new ApiError(6, "Member program not found");
    }

    static boolean isPro(JsonObject m) { return "pro".equals(ApiServer.str(m, "pro_status")); }

    static int completion(JsonObject mp) {
        int total = 0;
        for (JsonElement week : page(mp.get("coaching_program_id").getAsLong()).getAsJsonArray("weeks")) total += week.getAsJsonObject().getAsJsonArray("workouts").size();
        return total == 0 ? 0 : mp.getAsJsonArray("done").size() * 100 / total;
    }

    static JsonObject nextWorkout(JsonObject mp) {
        for (JsonElement week : page(mp.get("coaching_program_id").getAsLong()).getAsJsonArray("weeks"))
            for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts"))
                if (!mp.getAsJsonArray("done").contains(e.getAsJsonObject().get("id"))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject workout(JsonObject mp, long workoutId) {
        for (JsonElement week : page(mp.get("coaching_program_id").getAsLong()).getAsJsonArray("weeks"))
            for (JsonElement e : week.getAsJsonObject().getAsJsonArray("workouts"))
                if (e.getAsJsonObject().get("id").getAsLong() == workoutId) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    static long number(String id) throws ApiError {
        try { return Long.parseLong(id); } catch (NumberFormatException | NullPointerException e) { throw new ApiError(7, "Method not found"); }
    }

    static JsonObject program(long id) throws ApiError {
        for (JsonElement p : ApiServer.catalog.getAsJsonArray("Coaching_Program"))
            if (p.getAsJsonObject().get("identifier").getAsLong() == id) return p.getAsJsonObject();
        throw new ApiError(6, "Program not found");
    }

    static JsonObject page(long programId) {
        JsonObject pages = ApiServer.catalog.getAsJsonObject("Coaching_Program_Page");
        JsonObject page = pages != null ? pages.getAsJsonObject(String.valueOf(programId)) : null;
        if (page != null) return page;
        page = new JsonObject();
        page.add("weeks", new JsonArray());
        page.add("featured_exercise_ids", new JsonArray());
        page.add("program_workout_types", new JsonArray());
        return page;
    }

    static JsonObject exercise(long id) {
        for (JsonElement e : ApiServer.catalog.getAsJsonArray("Training_Exercise"))
            if (e.getAsJsonObject().get("identifier").getAsLong() == id) return e.getAsJsonObject();
        JsonObject none = new JsonObject();
        none.addProperty("name", "");
        none.addProperty("cover", "");
        none.add("equipment_name", JsonNull.INSTANCE);
        return none;
    }
}

// Stands in for the app's web API (custom workouts built by the member): the exercise search of
// the builder, creating, editing, listing and deleting a custom workout, the session to play one, and
// marking an exercise as reviewed (kept under "exercise_reviews": training_exercise_id -> date).
// A member's custom workouts are kept in ApiServer.store(member) under "custom_workouts", each
// {identifier, name, type, favorite, exercises: [{exercise_id, position}]}; the exercises come from the
// catalogue's Training_Exercise. In answers, each exercise of a workout is the catalogue exercise with
// its exercise_id and position, so that it reads both as the workout's exercise and as the exercise.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RoutesCustomWorkouts {
    static final Set<String> TYPES = Set.of("warmup", "strength", "cal_burner", "cross_training", "core", "relax", "yoga", "evaluation");
    static final int PAGE_SIZE = 20;
    /** Seconds a custom workout gives each exercise, and the rest between two exercises. */
    static final int EXERCISE_TIME = 30, REST_TIME = 15;
    /** Calories burnt a minute of exercise, as the catalogue's program workouts burn them (120 in 15 minutes). */
    static final int CALORIES_PER_MINUTE = 8;

    public static void register() {
        // The app counts a review as saved only when the answer has no body.
        ApiServer.route("PUT /Member_Exercise_Review", r -> {
            long exerciseId = r.num("training_exercise_id", 0);
            if (exerciseId <= 0) throw new ApiError(4, "Missing parameter training_exercise_id");
            JsonObject store = ApiServer.store(r.memberId());
            if (!store.has("exercise_reviews")) store.add("exercise_reviews", new JsonObject());
            store.getAsJsonObject("exercise_reviews").addProperty(String.valueOf(exerciseId), ApiServer.now());
            return new ApiServer.Raw(new byte[0], "application/json; charset=utf-8");
        });
        ApiServer.route("GET /Member_Custom_Workout/SearchExercises", RoutesCustomWorkouts::search);
        ApiServer.route("GET /Member_Custom_Workout/GetOwnWorkouts", r -> {
            JsonArray workouts = new JsonArray();
            for (JsonElement w : own(r)) workouts.add(answer(r, w.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.add("workouts", workouts);
            o.add("exercises", usedExercises(r));
            return o;
        });
        ApiServer.route("PUT /Member_Custom_Workout/Create", r -> {
            String type = r.need("type");
            if (!TYPES.contains(type)) throw new ApiError(4, "Unknown workout type " + type);
            JsonObject w = new JsonObject();
            w.addProperty("identifier", nextId());
            w.addProperty("type", type);
            edit(r, w);
            own(r).add(w);
            return answer(r, w);
        });
        ApiServer.route("POST /Member_Custom_Workout/Update", r -> answer(r, edit(r, find(r, r.id))));
        ApiServer.route("DELETE /Member_Custom_Workout", r -> {
            JsonObject w = find(r, r.id);
            own(r).remove(w);
            return true;
        });
        // The session of a custom workout, to play: one circuit of its exercises in order, its calories from their time.
        ApiServer.route("GET /Member_Custom_Workout/GetNextSessionSequentialVideo", r -> {
            JsonObject w = find(r, r.need("member_custom_workout_id"));
            JsonObject session = new JsonObject(), section = new JsonObject();
            JsonArray tasks = new JsonArray(), descriptions = new JsonArray();
            int no = 0;
            for (JsonElement e : sorted(w)) {
                long exerciseId = e.getAsJsonObject().get("exercise_id").getAsLong();
                if (no > 0) {
                    JsonObject rest = new JsonObject();
                    rest.addProperty("type", "rest_time");
                    rest.addProperty("rest_time", REST_TIME);
                    tasks.add(rest);
                }
                JsonObject task = new JsonObject(), description = new JsonObject();
                task.addProperty("type", "duration");
                task.addProperty("duration", EXERCISE_TIME);
                task.addProperty("id_exercise", exerciseId);
                task.addProperty("training_session_exercise_id", w.get("identifier").getAsLong() * 100 + ++no);
                tasks.add(task);
                description.addProperty("id", exerciseId);
                JsonObject ex = RoutesPrograms.exercise(exerciseId);
                description.add("name", ex.get("name"));
                description.add("execution", ex.get("execution"));
                descriptions.add(description);
            }
            section.addProperty("block_id", w.get("identifier").getAsLong() * 10 + 1);
            section.addProperty("type", "circuit");
            section.addProperty("section_label", "Circuit");
            section.addProperty("status", 1);
            section.addProperty("calories", no * EXERCISE_TIME * CALORIES_PER_MINUTE / 60);
            section.add("tasks", tasks);
            JsonArray sections = new JsonArray();
            sections.add(section);
            session.add("id", w.get("identifier"));
            session.add("title", w.get("name"));
            session.addProperty("duration", duration(w));
            // Custom workouts are a Pro feature: the app lets only Pro members play them.
            session.addProperty("is_free", false);
            session.add("sections", sections);
            RoutesWorkoutPlayer.videosets(session);
            session.add("exercise_descriptions", descriptions);
            return session;
        });
    }

    /** The catalogue's exercises matching the query (name or equipment), a page at a time; on the first
     *  page of a search without text, the exercises the member already uses in workouts of that type. */
    static Object search(Req r) throws ApiError {
        String type = r.need("type");
        String query = r.has("query") ? r.str("query").trim().toLowerCase(Locale.ROOT) : "";
        long page = Math.max(1, r.num("page", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogExercises()) {
            JsonObject ex = e.getAsJsonObject();
            String text = (ApiServer.str(ex, "name") + " " + ApiServer.str(ex, "equipment_name")).toLowerCase(Locale.ROOT);
            if (query.isEmpty() || text.contains(query)) found.add(ex);
        }
        JsonArray exercises = new JsonArray();
        for (int i = (int) ((page - 1) * PAGE_SIZE); i < Math.min(found.size(), page * PAGE_SIZE); i++) exercises.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("exercises", exercises);
        o.addProperty("items_per_page", PAGE_SIZE);
        if ("true".equals(r.str("include_featured")) || "1".equals(r.str("include_featured"))) {
            JsonArray featured = new JsonArray();
            for (JsonElement w : own(r))
                if (type.equals(ApiServer.str(w.getAsJsonObject(), "type")))
                    for (JsonElement e : w.getAsJsonObject().getAsJsonArray("exercises")) {
                        JsonObject ex = RoutesPrograms.exercise(e.getAsJsonObject().get("exercise_id").getAsLong());
                        if (!featured.contains(ex)) featured.add(ex);
                    }
            o.add("featured", featured);
        }
        return o;
    }

    /** Applies name, favourite and, when sent, the exercises (each an existing exercise, at its position). */
    static JsonObject edit(Req r, JsonObject w) throws ApiError {
        if (r.has("name")) w.addProperty("name", r.str("name").trim());
        if (!w.has("name") || w.get("name").getAsString().isEmpty()) throw new ApiError(4, "Missing parameter name");
        w.addProperty("favorite", r.has("favorite") ? "true".equals(r.str("favorite")) || "1".equals(r.str("favorite"))
                : w.has("favorite") && w.get("favorite").getAsBoolean());
        if (r.params.has("exercises") && r.params.get("exercises").isJsonArray()) {
            JsonArray exercises = new JsonArray();
            int index = 0;
            for (JsonElement e : r.params.getAsJsonArray("exercises")) {
                JsonObject sent = e.getAsJsonObject();
                if (!sent.has("exercise_id")) throw new ApiError(4, "Missing parameter exercise_id");
                long exerciseId = sent.get("exercise_id").getAsLong();
                if (!RoutesPrograms.exercise(exerciseId).has("identifier")) throw new ApiError(6, "Exercise not found: " + exerciseId);
                JsonObject x = new JsonObject();
                x.addProperty("exercise_id", exerciseId);
                x.addProperty("position", sent.has("position") ? sent.get("position").getAsInt() : index);
                exercises.add(x);
                index++;
            }
            w.add("exercises", exercises);
        }
        if (!w.has("exercises")) w.add("exercises", new JsonArray());
        return w;
    }

    /** A workout as the app reads it: its exercises in order, its duration and the date it was last played. */
    static JsonObject answer(Req r, JsonObject w) throws ApiError {
        JsonObject o = new JsonObject();
        o.add("identifier", w.get("identifier"));
        o.add("name", w.get("name"));
        o.add("type", w.get("type"));
        o.add("favorite", w.get("favorite"));
        o.addProperty("duration", duration(w));
        String last = null;
        for (JsonElement e : RoutesWorkoutPlayer.sessions(ApiServer.store(r.memberId()))) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("member_custom_workout_id") && s.get("member_custom_workout_id").getAsLong() == w.get("identifier").getAsLong())
                last = s.get("date").getAsString();
        }
        if (last != null) o.addProperty("last_session_date", last);
        JsonArray exercises = new JsonArray();
        for (JsonElement e : sorted(w)) {
            JsonObject x = RoutesPrograms.exercise(e.getAsJsonObject().get("exercise_id").getAsLong()).deepCopy();
            x.add("exercise_id", e.getAsJsonObject().get("exercise_id"));
            x.add("position", e.getAsJsonObject().get("position"));
            exercises.add(x);
        }
        o.add("exercises", exercises);
        return o;
    }

    static int duration(JsonObject w) {
        int n = w.getAsJsonArray("exercises").size();
        return n == 0 ? 0 : n * (EXERCISE_TIME + REST_TIME) - REST_TIME;
    }

    static List<JsonElement> sorted(JsonObject w) {
        List<JsonElement> list = new ArrayList<>();
        w.getAsJsonArray("exercises").forEach(list::add);
        list.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("position").getAsInt(), b.getAsJsonObject().get("position").getAsInt()));
        return list;
    }

    /** Every exercise used in the member's workouts, once. */
    static JsonArray usedExercises(Req r) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement w : own(r))
            for (JsonElement e : w.getAsJsonObject().getAsJsonArray("exercises")) {
                JsonObject ex = RoutesPrograms.exercise(e.getAsJsonObject().get("exercise_id").getAsLong());
                if (!out.contains(ex)) out.add(ex);
            }
        return out;
    }

    static JsonArray catalogExercises() {
        return ApiServer.catalog.has("Training_Exercise") ? ApiServer.catalog.getAsJsonArray("Training_Exercise") : new JsonArray();
    }

    static JsonArray own(Req r) throws ApiError {
        return RoutesHome.array(ApiServer.store(r.memberId()), "custom_workouts");
    }

    static JsonObject find(Req r, String id) throws ApiError {
        long wanted;
        try {
            wanted = Long.parseLong(id);
        } catch (RuntimeException e) {
            throw new ApiError(4, "Missing workout id");
        }
        for (JsonElement w : own(r))
            if (w.getAsJsonObject().get("identifier").getAsLong() == wanted) return w.getAsJsonObject();
        throw new ApiError(6, "Workout not found");
    }

    /** Ids are unique across members, one above the highest given so far. */
    static int nextId() {
        int max = 0;
        for (JsonObject store : ApiServer.stores.values())
            if (store.has("custom_workouts"))
                for (JsonElement w : store.getAsJsonArray("custom_workouts")) max = Math.max(max, w.getAsJsonObject().get("identifier").getAsInt());
        return max + 1;
    }
}

// Stands in for the app's web API (home and dashboard): the coach conversation graphs and their
// callbacks, the single workouts of a category, the recommended workouts, workout bookmarks and the news.
// A member's bookmarked workouts are kept in its store ("favorite_workouts": [workout id]); the days it
// chose to skip in the conversation under "skipped_days".
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public class RoutesHome {
    public static void register() {
        // A graph of nodes: text bubbles, the member's choices, a callback and a link back to the dashboard.
        ApiServer.route("GET /Conversation_Graph", r -> {
            JsonObject m = r.member();
            String name = m.has("first_name") ? m.get("first_name").getAsString() : "";
            boolean following = m.has("current_member_coaching_program_id") && m.get("current_member_coaching_program_id").getAsLong() > 0;
            String type = r.id == null ? "dashboard_program" : r.id;
            JsonArray graph = new JsonArray();
            graph.add(node("root", "root", null, "t1"));
            graph.add(node("t1", "text", "Hello " + name + "!", "t2"));
            String question = type.startsWith("onboarding") || !following ? "Shall we find a program for you?" : "Ready for today's workout?";
            graph.add(node("t2", "text", question, "c1", "c2"));
            graph.add(node("c1", "choice", "Yes, let's go", "t3"));
            graph.add(node("c2", "choice", "Not today", "cb"));
            graph.add(node("t3", "text", following ? "Great, your workout is waiting on the dashboard." : "Have a look at the programs.", "l1"));
            JsonObject link = node("l1", "link", null);
            link.addProperty("url", following ? "dashboard" : "programs");
            graph.add(link);
            JsonObject callback = node("cb", "callback", null);
            callback.addProperty("url", "skip_today");
            graph.add(callback);
            return graph;
        });
        // skip_today records the day and answers how many days were skipped; other callbacks answer nothing new.
        ApiServer.route("POST /Conversation_Callback", r -> {
            JsonObject answer = new JsonObject();
            JsonArray nodes = new JsonArray();
            if ("skip_today".equals(r.id)) {
                JsonArray skipped = array(ApiServer.store(r.memberId()), "skipped_days");
                String today = LocalDate.now().toString();
                if (!skipped.contains(new com.google.gson.JsonPrimitive(today))) skipped.add(today);
                nodes.add(node("root2", "root", null, "t4"));
                nodes.add(node("t4", "text", "No problem, rest today. Days skipped: " + skipped.size() + ".", "l2"));
                JsonObject link = node("l2", "link", null);
                link.addProperty("url", "dashboard");
                nodes.add(link);
            }
            answer.add("nodes", nodes);
            answer.add("refresh", new JsonArray());
            return answer;
        });
        // The single workouts of a category (all without one), with the member's bookmarks.
        ApiServer.route("GET /Training_Unique_Session/GetForMember", r -> {
            String category = r.has("category") ? r.str("category") : null;
            JsonArray out = new JsonArray();
            for (JsonObject w : workouts(r))
                if (category == null || category.equals(w.getAsJsonObject("category").get("slug").getAsString())) out.add(w);
            return out;
        });
        // Recommended: the bookmarked workouts first, then the others, at most "limit".
        ApiServer.route("GET /Member_Workout/GetRecommended", r -> {
            long limit = r.num("limit", 6);
            JsonArray out = new JsonArray();
            for (boolean bookmarked : new boolean[]{true, false})
                for (JsonObject w : workouts(r))
                    if (w.get("favorite").getAsBoolean() == bookmarked && out.size() < limit) {
                        w.addProperty("training_unique_session_id", w.get("id").getAsLong());
                        out.add(w);
                    }
            return out;
        });
        // The session of a single workout, to play: one circuit of its exercises, 30 s each with 15 s rests, and the
        // workout's calories (the catalogue's).
        ApiServer.route("GET /Member_Unique/GetNextSessionSequentialVideo", r -> {
            long id = r.num("training_unique_id", 0);
            for (JsonObject w : workouts(r)) {
                if (w.get("id").getAsLong() != id) continue;
                JsonObject session = new JsonObject(), section = new JsonObject();
                JsonArray tasks = new JsonArray(), exercises = new JsonArray();
                int no = 0;
                for (JsonElement e : w.getAsJsonArray("exercise_ids")) {
                    JsonObject ex = RoutesPrograms.exercise(e.getAsLong()), task = new JsonObject(), description = new JsonObject();
                    if (no > 0) {
                        JsonObject rest = new JsonObject();
                        rest.addProperty("type", "rest_time");
                        rest.addProperty("rest_time", 15);
                        tasks.add(rest);
                    }
                    task.addProperty("type", "duration");
                    task.addProperty("duration", 30);
                    task.addProperty("id_exercise", e.getAsLong());
                    task.addProperty("training_session_exercise_id", id * 100 + ++no);
                    tasks.add(task);
                    description.add("id", e);
                    description.add("name", ex.get("name"));
                    description.add("execution", ex.get("execution"));
                    exercises.add(description);
                }
                section.addProperty("block_id", id * 10 + 1);
                section.addProperty("type", "circuit");
                section.addProperty("section_label", "Circuit");
                section.addProperty("status", 1);
                section.addProperty("calories", w.getAsJsonObject("session").get("calories").getAsInt());
                section.add("tasks", tasks);
                JsonArray sections = new JsonArray();
                sections.add(section);
                session.add("title", w.get("title"));
                session.addProperty("duration", no * 45 - 15);
                session.add("is_free", w.getAsJsonObject("session").get("is_free"));
                session.add("sections", sections);
                RoutesWorkoutPlayer.videosets(session);
                session.add("exercise_descriptions", exercises);
                JsonArray out = new JsonArray();
                out.add(session);
                return out;
            }
            throw new ApiServer.ApiError(6, "Workout not found");
        });
        ApiServer.route("POST /Member_Workout/AddToFavorites", r -> bookmark(r, true));
        ApiServer.route("POST /Member_Workout/RemoveFromFavorites", r -> bookmark(r, false));
        // The news: the newest blog article, opened through its deep link.
        ApiServer.route("GET /News", r -> {
            JsonObject newest = null;
            for (JsonElement e : ApiServer.catalog.has("Blog_Article") ? ApiServer.catalog.getAsJsonArray("Blog_Article") : new JsonArray())
                if (newest == null || e.getAsJsonObject().get("date").getAsString().compareTo(newest.get("date").getAsString()) > 0) newest = e.getAsJsonObject();
            JsonArray out = new JsonArray();
            if (newest != null) {
                JsonObject news = new JsonObject();
                news.add("title", newest.get("name"));
                news.addProperty("picture_url", r.media(newest.get("thumbnail")));
                news.addProperty("url", "fizzup://blog/" + newest.get("category").getAsString() + "/" + newest.get("id").getAsString());
                out.add(news);
            }
            return out;
        });
    }

    static JsonObject bookmark(ApiServer.Req r, boolean add) throws ApiServer.ApiError {
        long id = Long.parseLong(r.need("workout_id"));
        JsonArray favorites = array(ApiServer.store(r.memberId()), "favorite_workouts");
        com.google.gson.JsonPrimitive value = new com.google.gson.JsonPrimitive(id);
        if (add && !favorites.contains(value)) favorites.add(value);
        if (!add) favorites.remove(value);
        JsonObject o = new JsonObject();
        o.addProperty("workout_id", id);
        o.addProperty("favorite", add);
        return o;
    }

    /** The catalogue's single workouts as the member sees them: workout_id and favorite set. */
    static java.util.List<JsonObject> workouts(ApiServer.Req r) throws ApiServer.ApiError {
        JsonArray favorites = array(ApiServer.store(r.memberId()), "favorite_workouts");
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : ApiServer.catalog.has("Training_Unique_Session") ? ApiServer.catalog.getAsJsonArray("Training_Unique_Session") : new JsonArray()) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.add("workout_id", w.get("id"));
            w.getAsJsonObject("session").addProperty("file_image_portrait", r.media(w.getAsJsonObject("session").get("file_image_portrait")));
            w.addProperty("favorite", favorites.contains(w.get("id")));
            out.add(w);
        }
        return out;
    }

    static JsonArray array(JsonObject store, String key) {
        if (!store.has(key)) store.add(key, new JsonArray());
        return store.getAsJsonArray(key);
    }

    static JsonObject node(String id, String type, String label, String... next) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("type", type);
        if (label != null) n.addProperty("label", label);
        if (next.length > 0) {
            JsonArray a = new JsonArray();
            for (String s : next) a.add(s);
            n.add("next", a);
        }
        return n;
    }
}

// Stands in for the app's web API (the older API classes): a member's quests and the
// marketing incentive shown before or after a workout. The quests a member completed are kept per
// member in ApiServer.store(member) under "quests" (quest id -> {"seen": 0|1}); the incentives are
// read from the catalogue's "Marketing_Incentive" list ({trigger, workout_type, title, image, content,
// button, incentive:{action, display_later, km_trigger_name}}), none when it has no entry.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.*;

import java.util.Map;

public class RoutesQuests {

    public static void register() {
        // status 3: every quest the member completed; status 4: those not yet marked as seen
        ApiServer.route("GET /Member_Quest", r -> {
            JsonObject quests = quests(r);
            long status = r.num("status", 3);
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonElement> q : quests.entrySet()) {
                if (status == 4 && q.getValue().getAsJsonObject().get("seen").getAsInt() == 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("quest_id", Long.parseLong(q.getKey()));
                o.addProperty("member_id", r.memberId());
                out.add(o);
            }
            return out;
        });
        ApiServer.route("PUT /Member_Quest/Create", r -> {
            String questId = r.need("quest_id");
            JsonObject quests = quests(r);
            if (!quests.has(questId)) {
                JsonObject q = new JsonObject();
                q.addProperty("seen", 0);
                quests.add(questId, q);
            }
            return JsonNull.INSTANCE;
        });
        ApiServer.route("POST /Member_Quest/MarkAsSeen", r -> {
            JsonObject quests = quests(r);
            String questId = r.need("quest_id");
            if (!quests.has(questId)) throw new ApiError(6, "Item not found");
            quests.getAsJsonObject(questId).addProperty("seen", 1);
            return JsonNull.INSTANCE;
        });
        ApiServer.route("GET /Marketing_Incentive", r -> {
            String trigger = r.need("trigger");
            JsonArray out = new JsonArray();
            JsonElement all = ApiServer.catalog.get("Marketing_Incentive");
            for (JsonElement e : all != null && all.isJsonArray() ? all.getAsJsonArray() : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (!trigger.equals(ApiServer.str(o, "trigger"))) continue;
                if (r.has("workout_type") && o.has("workout_type") && !r.str("workout_type").equals(ApiServer.str(o, "workout_type"))) continue;
                out.add(o);
            }
            return out;
        });
    }

    /** The member's completed quests; a member_id of another member is refused. */
    static JsonObject quests(Req r) throws ApiError {
        if (r.has("member_id") && r.num("member_id", 0) != r.memberId()) throw new ApiError(4, "Wrong member");
        JsonObject store = ApiServer.store(r.memberId());
        if (!store.has("quests")) store.add("quests", new JsonObject());
        return store.getAsJsonObject("quests");
    }
}

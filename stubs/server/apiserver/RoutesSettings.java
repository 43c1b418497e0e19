// Stands in for the app's web API (settings): the member's training equipment. The list
// sent replaces the member's "hardwares" ({slug, weight} each), which the member data then carries.
package apiserver;

import com.google.gson.*;

public class RoutesSettings {
    public static void register() {
        ApiServer.route("PUT /Member_Hardware", r -> {
            JsonObject m = r.member();
            JsonElement sent = r.params.get("training_hardwares");
            if (sent != null && sent.isJsonPrimitive()) sent = JsonParser.parseString(sent.getAsString());
            JsonArray hardwares = new JsonArray();
            for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
                JsonObject h = new JsonObject();
                h.addProperty("slug", e.getAsJsonObject().get("slug").getAsString());
                h.addProperty("weight", e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 0);
                h.addProperty("memberId", r.memberId());
                hardwares.add(h);
            }
            m.add("hardwares", hardwares);
            return m;
        });
    }
}

// Stands in for the app's web API (nutrition, recipes and blog): recipe categories and recipes
// from the catalogue (searched by name and filtered by tags), recipe bookmarks (set, cleared, listed), the
// menus offered for a meal, the member's meal plan (generated for the coming week on first read and again
// when the member's nutrition profile or the tags asked for change, otherwise changed by the member),
// shopping lists computed from the ticked recipes of planned menus, and the blog's collections and articles.
// Kept per member in its store: "recipe_bookmarks" [recipe id], "nutrition_plan" [member menu],
// "nutrition_plan_basis" {the profile and tags the plan was made with}, "next_member_menu_id".
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoutesNutrition {
    static final String[] MEAL_TYPES = {"breakfast", "lunch", "dinner"};

    public static void register() {
        // The categories, each with its recipes (the home lists read them inline); with an id, one
        // category's recipes narrowed by the search words and the selected tags.
        ApiServer.route("GET /Nutrition_Recipe_Category", RoutesNutrition::categoryRoute);
        ApiServer.route("GET /Nutrition_Recipe", r -> recipe(r, find("Nutrition_Recipe", "identifier", r.id), true));
        ApiServer.route("PUT /Member_Nutrition_Recipe_Bookmark", r -> bookmark(r, true));
        ApiServer.route("DELETE /Member_Nutrition_Recipe_Bookmark", r -> bookmark(r, false));
        ApiServer.route("GET /Member_Nutrition_Recipe_Bookmark", r -> {
            JsonArray recipes = new JsonArray();
            for (JsonElement id : RoutesHome.array(ApiServer.store(r.memberId()), "recipe_bookmarks"))
                recipes.add(recipe(r, find("Nutrition_Recipe", "identifier", id.getAsString()), false));
            JsonObject out = new JsonObject();
            out.add("recipes", recipes);
            return out;
        });
        // The menus offered for a meal type: one per dish, with the first dessert.
        ApiServer.route("GET /Nutrition_Menu", r -> {
            String type = r.need("type").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonObject menu : menus(r, tags(r))) if (menu.get("type").getAsString().equals(type)) out.add(menu);
            return out;
        });
        // The meal plan: generated on first read (on reset, or when the member's nutrition profile or the
        // tags differ from those it was made with) for today and the 6 next days, lunch and dinner.
        ApiServer.route("GET /Member_Nutrition_Menu", r -> {
            JsonObject store = ApiServer.store(r.memberId());
            JsonObject basis = new JsonObject();
            for (String f : List.of("nutrition_objective_slug", "size", "weight")) basis.add(f, r.member().get(f));
            JsonArray asked = new JsonArray();
            tags(r).forEach(asked::add);
            basis.add("tags", asked);
            if (!store.has("nutrition_plan") || "1".equals(r.str("reset")) || !basis.equals(store.get("nutrition_plan_basis"))) {
                JsonArray plan = new JsonArray();
                store.add("nutrition_plan", plan);
                store.add("nutrition_plan_basis", basis);
                List<JsonObject> offered = menus(r, tags(r));
                for (int day = 0; day < 7 && !offered.isEmpty(); day++)
                    for (String type : new String[]{"lunch", "dinner"}) {
                        // The offered menus of the meal type, taken in turn.
                        List<JsonObject> ofType = new ArrayList<>();
                        for (JsonObject m : offered) if (m.get("type").getAsString().equals(type)) ofType.add(m);
                        if (!ofType.isEmpty())
                            plan.add(memberMenu(r, ofType.get((day + (type.equals("dinner") ? 1 : 0)) % ofType.size()), LocalDate.now().plusDays(day) + "T00:00:00", 0, 0));
                    }
            }
            return store.getAsJsonArray("nutrition_plan");
        });
        // Puts an offered menu on a day of the plan (replacing the menu of that day and meal type).
        ApiServer.route("PUT /Member_Nutrition_Menu", r -> {
            long menuId = Long.parseLong(r.need("nutrition_menu_id"));
            JsonObject menu = null;
            for (JsonObject m : menus(r, List.of())) if (m.get("identifier").getAsLong() == menuId) menu = m;
            if (menu == null) throw new ApiServer.ApiError(6, "Item not found");
            String date = r.need("date").replace(' ', 'T') + "Z";
            JsonArray plan = plan(r);
            for (int i = plan.size() - 1; i >= 0; i--) {
                JsonObject o = plan.get(i).getAsJsonObject();
                if (o.get("type").getAsString().equals(menu.get("type").getAsString())
                        && sameDay(o.get("date").getAsString(), date)) plan.remove(i);
            }
            JsonObject added = memberMenu(r, menu, date, (int) r.num("nb_servings_m", 0), (int) r.num("nb_servings_f", 0));
            plan.add(added);
            return added;
        });
        ApiServer.route("DELETE /Member_Nutrition_Menu", r -> {
            JsonArray plan = plan(r);
            for (int i = 0; i < plan.size(); i++)
                if (plan.get(i).getAsJsonObject().get("identifier").getAsString().equals(r.id)) {
                    plan.remove(i);
                    return new JsonObject();
                }
            throw new ApiServer.ApiError(6, "Item not found");
        });
        // Marks a recipe of a planned menu as cooked.
        ApiServer.route("PUT /Member_Nutrition_Menu_Recipe", r -> {
            String menuId = r.need("member_nutrition_menu_id");
            long recipeId = Long.parseLong(r.need("nutrition_recipe_id"));
            for (JsonElement e : plan(r)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("identifier").getAsString().equals(menuId)) continue;
                JsonArray done = o.getAsJsonArray("recipeDone");
                done.add(recipe(r, find("Nutrition_Recipe", "identifier", String.valueOf(recipeId)), false));
                return o;
            }
            throw new ApiServer.ApiError(6, "Item not found");
        });
        // The shopping list of the recipes ticked in planned menus ({member menu id: [recipe id]}): their
        // ingredients, quantities joined by name.
        ApiServer.route("POST /Nutrition_Shopping/List", r -> {
            Map<String, List<String>> ingredients = new LinkedHashMap<>();
            JsonElement chosen = r.params.get("memberMenus");
            if (chosen != null && chosen.isJsonObject())
                for (Map.Entry<String, JsonElement> menu : chosen.getAsJsonObject().entrySet()) {
                    boolean planned = false;
                    for (JsonElement e : plan(r)) planned |= e.getAsJsonObject().get("identifier").getAsString().equals(menu.getKey());
                    if (!planned) continue;
                    for (JsonElement id : menu.getValue().getAsJsonArray()) {
                        JsonObject recipe = find("Nutrition_Recipe", "identifier", id.getAsString());
                        for (JsonElement i : recipe.getAsJsonArray("ingredients")) {
                            JsonObject in = i.getAsJsonObject();
                            ingredients.computeIfAbsent(in.get("name").getAsString(), k -> new ArrayList<>()).add(in.get("quantity").getAsString());
                        }
                    }
                }
            JsonArray items = new JsonArray();
            ingredients.forEach((name, quantities) -> {
                JsonObject item = new JsonObject();
                item.addProperty("name", name);
                item.addProperty("quantity", String.join(" + ", quantities));
                items.add(item);
            });
            JsonArray out = new JsonArray();
            if (!items.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("name", "Ingredients");
                group.add("ingredients", items);
                out.add(group);
            }
            return out;
        });
        // The blog's collections, each with its articles.
        ApiServer.route("GET /Blog_Collection/List", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : catalog("Blog_Collection")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                JsonArray articles = new JsonArray();
                for (JsonElement id : c.getAsJsonArray("article_ids")) {
                    JsonObject a = find("Blog_Article", "id", id.getAsString()).deepCopy();
                    a.remove("content");
                    a.addProperty("thumbnail", r.media(a.get("thumbnail")));
                    articles.add(a);
                }
                c.remove("article_ids");
                c.add("articles", articles);
                out.add(c);
            }
            return out;
        });
        // One article, asked as "<lang>/<id>": its page body.
        ApiServer.route("GET /Blog_Article/Detail", r -> {
            String id = r.need("id");
            JsonObject a = find("Blog_Article", "id", id.substring(id.lastIndexOf('/') + 1));
            JsonObject out = new JsonObject();
            out.add("id", a.get("id"));
            out.add("category", a.get("category"));
            out.add("url", a.get("url"));
            out.add("body", a.get("content"));
            out.addProperty("base_url", r.baseUrl() + "/");
            return out;
        });
    }

    /** GET /Nutrition_Recipe_Category lists; GET /Nutrition_Recipe_Category/{id} is one category. */
    static Object categoryRoute(ApiServer.Req r) throws ApiServer.ApiError {
        if (r.id == null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : catalog("Nutrition_Recipe_Category")) out.add(category(r, e.getAsJsonObject(), null, tags(r)));
            return out;
        }
        JsonObject c = find("Nutrition_Recipe_Category", "identifier", r.id);
        return category(r, c, r.has("search") ? r.str("search").replace("%20", " ") : null, tags(r));
    }

    static JsonArray catalog(String key) {
        return ApiServer.catalog.has(key) ? ApiServer.catalog.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject find(String key, String idField, String id) throws ApiServer.ApiError {
        for (JsonElement e : catalog(key))
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiServer.ApiError(6, "Item not found");
    }

    /** The tag ids sent as tags[0], tags[1]... (or tags[]). */
    static List<Long> tags(ApiServer.Req r) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (!e.getKey().startsWith("tags")) continue;
            if (e.getValue().isJsonArray()) for (JsonElement t : e.getValue().getAsJsonArray()) out.add(t.getAsLong());
            else out.add(e.getValue().getAsLong());
        }
        return out;
    }

    static boolean hasTags(JsonObject recipe, List<Long> tags) {
        for (long t : tags) {
            boolean found = false;
            for (JsonElement e : recipe.getAsJsonArray("tag_ids")) found |= e.getAsLong() == t;
            if (!found) return false;
        }
        return true;
    }

    static JsonObject category(ApiServer.Req r, JsonObject c, String search, List<Long> tags) throws ApiServer.ApiError {
        JsonObject out = c.deepCopy();
        out.remove("recipe_ids");
        JsonArray recipes = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("recipe_ids")) {
            JsonObject recipe = find("Nutrition_Recipe", "identifier", id.getAsString());
            if (search != null && !recipe.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            if (!hasTags(recipe, tags)) continue;
            recipes.add(recipe(r, recipe, false));
        }
        out.add("recipes", recipes);
        return out;
    }

    /** A catalogue recipe in the app's shape; with details, "sections" carries the page texts. */
    static JsonObject recipe(ApiServer.Req r, JsonObject c, boolean details) throws ApiServer.ApiError {
        JsonObject out = new JsonObject();
        out.add("identifier", c.get("identifier"));
        out.addProperty("slug", c.get("name").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        out.add("name", c.get("name"));
        out.addProperty("cover", r.media(c.get("picture")));
        out.add("is_free", c.get("is_free"));
        out.addProperty("type", c.get("type").getAsString());
        if (details) {
            JsonObject s = new JsonObject();
            StringBuilder preparation = new StringBuilder();
            for (JsonElement e : c.getAsJsonArray("sections")) preparation.append(e.getAsJsonObject().get("content").getAsString()).append('\n');
            s.addProperty("description", c.get("name").getAsString());
            s.addProperty("preparation", preparation.toString().trim());
            s.addProperty("tips", "");
            JsonArray tagNames = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("tag_ids")) tagNames.add(find("Nutrition_Tag", "identifier", t.getAsString()).get("name"));
            s.add("tags", tagNames);
            JsonArray specs = new JsonArray();
            specs.add(spec(c.get("preparation_time").getAsString() + " min", "Preparation"));
            specs.add(spec(c.get("calories").getAsString(), "kcal"));
            s.add("specs", specs);
            JsonArray ingredients = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("ingredients"))
                ingredients.add(i.getAsJsonObject().get("quantity").getAsString() + " " + i.getAsJsonObject().get("name").getAsString());
            s.add("ingredients", ingredients);
            s.addProperty("is_bookmarked", RoutesHome.array(ApiServer.store(r.memberId()), "recipe_bookmarks").contains(c.get("identifier")));
            out.addProperty("sections", s.toString());
        }
        return out;
    }

    static JsonObject spec(String value, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("label", label);
        return o;
    }

    static JsonObject bookmark(ApiServer.Req r, boolean add) throws ApiServer.ApiError {
        JsonObject recipe = find("Nutrition_Recipe", "identifier", r.need("id"));
        JsonArray bookmarks = RoutesHome.array(ApiServer.store(r.memberId()), "recipe_bookmarks");
        bookmarks.remove(recipe.get("identifier"));
        if (add) bookmarks.add(recipe.get("identifier"));
        JsonObject out = new JsonObject();
        out.add("bookmarks", bookmarks);
        return out;
    }

    /** One menu per dish and meal type (id = 1000 * (meal index + 1) + dish id), with the first dessert. */
    static List<JsonObject> menus(ApiServer.Req r, List<Long> tags) throws ApiServer.ApiError {
        JsonObject dessert = null;
        for (JsonElement e : catalog("Nutrition_Recipe"))
            if (dessert == null && "dessert".equals(e.getAsJsonObject().get("type").getAsString())) dessert = e.getAsJsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (int t = 0; t < MEAL_TYPES.length; t++)
            for (JsonElement e : catalog("Nutrition_Recipe")) {
                JsonObject dish = e.getAsJsonObject();
                if (!"dish".equals(dish.get("type").getAsString()) || !hasTags(dish, tags)) continue;
                JsonObject menu = new JsonObject();
                menu.addProperty("identifier", 1000L * (t + 1) + dish.get("identifier").getAsLong());
                menu.add("name", dish.get("name"));
                menu.addProperty("type", MEAL_TYPES[t]);
                menu.addProperty("is_free", dish.get("is_free").getAsBoolean() && (dessert == null || dessert.get("is_free").getAsBoolean()));
                menu.add("starter", null);
                menu.add("dish", recipe(r, dish, false));
                menu.add("dessert", dessert == null ? null : recipe(r, dessert, false));
                out.add(menu);
            }
        return out;
    }

    static JsonObject memberMenu(ApiServer.Req r, JsonObject menu, String date, int servingsM, int servingsF) throws ApiServer.ApiError {
        JsonObject store = ApiServer.store(r.memberId());
        long id = store.has("next_member_menu_id") ? store.get("next_member_menu_id").getAsLong() : 1;
        store.addProperty("next_member_menu_id", id + 1);
        JsonObject o = new JsonObject();
        o.addProperty("identifier", id);
        o.add("name", menu.get("name"));
        o.addProperty("date", date);
        o.add("type", menu.get("type"));
        o.addProperty("nb_servings_m", servingsM);
        o.addProperty("nb_servings_f", servingsF);
        o.add("menu", menu);
        o.addProperty("synced", true);
        o.add("recipeDone", new JsonArray());
        return o;
    }

    static JsonArray plan(ApiServer.Req r) throws ApiServer.ApiError {
        return RoutesHome.array(ApiServer.store(r.memberId()), "nutrition_plan");
    }

    static boolean sameDay(String a, String b) {
        return a.substring(0, 10).equals(b.substring(0, 10));
    }
}

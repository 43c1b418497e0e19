/*
 * Client for the nutrition endpoints: recipe categories and recipes, tags, bookmarks, available
 * menus, the member's planned menus, and the shopping list. Each method builds a URL from
 * FizzupConstants.APIBaseURL() and a parameter map, sends it with
 * FizzupAPIBase.sendAPIRequestToURL, and returns early on a request error. It then either parses
 * the content into model objects or writes it into Realm. Several queries add the tag filter from
 * NutritionUtils as indexed "tags[i]" parameters. Methods that only store data return an Error,
 * where null means success; fetchers wrap their result in APIResponse.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.torlano.fizzup.controller.adapter.nutrition.NutritionMenuIdCollection;
import com.torlano.fizzup.controller.adapter.nutrition.ShoppingListElement;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingNutrition;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.nutrition.RecipeCategory;
import com.torlano.fizzup.model.nutrition.RecipeTag;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.utils.DateUtils;
import com.torlano.utils.errorManagement.Error;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APINutrition
{
    /**
     * Shared by the category list fetch and the category detail fetch. A negative id requests the
     * list of categories. Zero or a positive id is appended as a path segment, so 12 gives
     * .../Nutrition_Recipe_Category/12.
     */
    private static @Nullable FizzupAPIResponse sendRecipeCategoryRequest(long recipeCategoryID, @Nullable String searchKeyWords, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Nutrition_Recipe_Category";
        if(recipeCategoryID >= 0)
        {
            url += "/" + recipeCategoryID;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        // Each selected tag becomes its own indexed key, so tags [3, 7] give tags[0]=3 and
        // tags[1]=7. A null list adds no keys.
        List<Integer> selectedTags = NutritionUtils.INSTANCE.selectedTagsForQuery();
        if(selectedTags != null)
        {
            for (int i = 0; i < selectedTags.size(); ++i)
            {
                params.put("tags["+ i +"]", selectedTags.get(i));
            }
        }

        // Null or empty keywords send no search parameter. Spaces are replaced by %20 here; other
        // characters pass through unchanged.
        if(searchKeyWords != null && !searchKeyWords.equals(""))
        {
            params.put("search", searchKeyWords.replace(" ", "%20"));
        }

        return FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);
    }

    public static APIResponse<List<Recipe>> getRecipesForCategory(long recipeCategoryID, @Nullable String searchKeyWords, AuthentificationToken authentificationToken)
    {
        FizzupAPIResponse dataResponse = sendRecipeCategoryRequest(recipeCategoryID, searchKeyWords, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error);
        }
        // The parser's result is handed to the caller without any check.
        List<Recipe> recipes = APIParsingNutrition.parseRecipeCategory(dataResponse.getContent());

        return new APIResponse<>(recipes);
    }

    public static APIResponse<List<RecipeCategory>> getRecipeCategories(AuthentificationToken authentificationToken)
    {
        // -1 selects the category list endpoint with no search term, though the selected tag
        // filter is still added.
        FizzupAPIResponse dataResponse = sendRecipeCategoryRequest(-1, null, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error);
        }

        List<RecipeCategory> categories = APIParsingNutrition.parseRecipeCategories(dataResponse.getContent());
        // error is null at this point, so this returns the categories as a success.
        return new APIResponse<>(error, categories);
    }

    public static APIResponse<Recipe> getRecipeDetails(long recipeId, long memberNutritionMenuID, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Nutrition_Recipe/";
        url += recipeId;

        Map<String, Object> params = new HashMap<>();

        // 0 means no member menu, so the parameter is left out.
        if(memberNutritionMenuID != 0) {
            params.put("member_menu_id", memberNutritionMenuID);
        }

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error);
        }

        Recipe recipe = APIParsingNutrition.parseRecipe(dataResponse.getContent(), true);

        return new APIResponse<>(error, recipe);
    }

    public static Error getNutritionTags(AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Nutrition_Tag";
        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", new HashMap<String, Object>(), authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return error;
        }

        // Content that is not an array is ignored, and the call still returns null, meaning
        // success.
        if(dataResponse.getContent() instanceof JSONArray)
        {
            // Tags are written into Realm rather than returned, so callers read them from there.
            RealmUtils.insertJsonArray(RecipeTag.class, (JSONArray) dataResponse.getContent());
        }

        return null;
    }

    public static Error setBookmarked(long recipeId, boolean bookmarked, AuthentificationToken authentificationToken)
    {

        String url = FizzupConstants.APIBaseURL() + "/Member_Nutrition_Recipe_Bookmark";
        Map<String, Object> params = new HashMap<>();
        params.put("id", recipeId);

        // The same URL adds a bookmark with PUT and removes it with DELETE. The recipe id is the
        // only parameter.
        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, bookmarked ? "PUT" : "DELETE", params, authentificationToken);

        return dataResponse.getError();
    }

    public static APIResponse<List<NutritionMenu>> getAvailableMenu(NutritionMenu.Type type, boolean isRestInsurance, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Nutrition_Menu";

        Map<String, Object> params = new HashMap<>();
        // The type is sent as the enum's toString() in lower case.
        params.put("type", type.toString().toLowerCase());

        List<Integer> selectedTags = NutritionUtils.INSTANCE.selectedTagsForQuery();
        if(selectedTags != null)
        {
            for (int i = 0; i < selectedTags.size(); ++i)
            {
                params.put("tags["+ i +"]", selectedTags.get(i));
            }
        }

        // refresh is sent only when true; false leaves the key out rather than sending false.
        if (isRestInsurance)
        {
            params.put("refresh", isRestInsurance);
        }

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);

        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error, null);
        }

        List<NutritionMenu> nutritionMenuList = null;

        // Content that is not an array yields a null list together with a null error.
        if(dataResponse.getContent() instanceof JSONArray)
        {
             nutritionMenuList = APIParsingNutrition.parseNutritionMenus((JSONArray) dataResponse.getContent());
        }

        return new APIResponse<>(error, nutritionMenuList);
    }

    public static Error getMembersNutritionMenu(int nbServings, boolean bypassRemainingAttemptsLimit, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Member_Nutrition_Menu";

        Map<String, Object> params = new HashMap<>();

        // A count of 0 or less omits the parameter, leaving the server to choose the count.
        if(nbServings > 0) {
            params.put("count", nbServings);
        }
        // reset is always sent, as the string "1" or "0".
        params.put("reset", bypassRemainingAttemptsLimit ? "1" : "0");

        List<Integer> selectedTags = NutritionUtils.INSTANCE.selectedTagsForQuery();
        if(selectedTags != null)
        {
            for (int i = 0; i < selectedTags.size(); ++i)
            {
                params.put("tags["+ i +"]", selectedTags.get(i));
            }
        }

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken);

        Error error = dataResponse.getError();
        if(error != null)
        {
            return error;
        }

        if(dataResponse.getContent() instanceof JSONArray)
        {
            // The synced insert runs before the pruning transaction on the same Realm instance, so
            // entries just received for past days are removed as well.
            Realm realm = Realm.getDefaultInstance();

            RealmUtils.insertSyncedJsonArray(realm, MemberNutritionMenu.class, (JSONArray) dataResponse.getContent());

            RealmUtils.executeTransaction(realm, r -> {
                RealmResults<MemberNutritionMenu> memberNutritionMenus =
                        r.where(MemberNutritionMenu.class)
                         .lessThan("date", DateUtils.roundToDay(new Date())) //  Deleting all elements dated before today
                         .findAll();

                memberNutritionMenus.deleteAllFromRealm();
            });

            // Closes the instance opened above. Non-array content skips Realm entirely and still
            // returns null.
            realm.close();
        }

        return null;
    }

    public static Error putMembersNutritionMenu(long nutritionMenuId, Date date, int nbMaleServings, int nbFemaleServings, List<Integer> skippedMenuIds, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Member_Nutrition_Menu";
        Map<String, Object> params = new HashMap<>();

        params.put("nutrition_menu_id", nutritionMenuId);
        // The date is serialized in UTC.
        params.put("date", DateUtils.formatDateForJSONSerialization(date, "UTC", true));
        params.put("nb_servings_m", nbMaleServings);
        params.put("nb_servings_f", nbFemaleServings);
        // skippedMenuIds must not be null. An empty list omits the key.
        if (!skippedMenuIds.isEmpty())
        {
            params.put("skipped_menu_ids", skippedMenuIds);
        }

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "PUT", params, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return error;
        }

        Realm realm = Realm.getDefaultInstance();
        // A missing Realm, or content that is not a JSON object, is reported as
        // FizzupErrorResponseIsNotJSON, and any Realm that was opened is closed first.
        if(realm == null || !(dataResponse.getContent() instanceof JSONObject))
        {
            if(realm != null)
            {
                realm.close();
            }
            return new Error(Error.Type.FizzupErrorResponseIsNotJSON);
        }

        // Within one transaction, the returned object is created or updated and then linked to the
        // locally stored NutritionMenu with the requested id. If either object is missing, the
        // link is not set, but the commit still happens.
        realm.beginTransaction();
        MemberNutritionMenu memberNutritionMenu = realm.createOrUpdateObjectFromJson(MemberNutritionMenu.class, (JSONObject) dataResponse.getContent());
        NutritionMenu nutritionMenu = RealmUtils.findWithId(realm, NutritionMenu.class, nutritionMenuId);

        if(memberNutritionMenu != null && nutritionMenu != null)
        {
            memberNutritionMenu.setMenu(nutritionMenu);
        }

        realm.commitTransaction();

        realm.close();
        // error is null here, so this signals success.
        return error;
    }

    public static Error markMenuRecipeAsDone(long memberNutritionMenuId, long recipeId)
    {
        // Unlike the other methods, this one fetches the current token itself instead of taking it
        // as a parameter.
        APIResponse<AuthentificationToken> authentificationToken = APIToken.getCurrentToken();
        // Returns the token error only when no token data came back with it. Otherwise the token
        // data is sent as it is.
        if(authentificationToken.getError() != null && authentificationToken.getData() == null)
        {
            return authentificationToken.getError();
        }
        String url = FizzupConstants.APIBaseURL() + "/Member_Nutrition_Menu_Recipe";
        Map<String, Object> params = new HashMap<>();
        params.put("member_nutrition_menu_id", memberNutritionMenuId);
        params.put("nutrition_recipe_id", recipeId);

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "PUT", params, authentificationToken.getData());
        return dataResponse.getError();
    }

    public static Error deleteMembersNutritionMenu(long memberNutritionMenuId, AuthentificationToken authentificationToken)
    {
        // The id goes in the path, and the request carries an empty parameter map.
        String url = FizzupConstants.APIBaseURL() + "/Member_Nutrition_Menu/" + memberNutritionMenuId;

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "DELETE", new HashMap<String, Object>(), authentificationToken);

        Error error = dataResponse.getError();

        return error;
    }

    public static APIResponse<List<ShoppingListElement>> getShoppingList(SparseArray<NutritionMenuIdCollection> nutritionMenuIdsForWeek, AuthentificationToken authentificationToken)
    {
        String url = FizzupConstants.APIBaseURL() + "/Nutrition_Shopping/List";

        Map<String, Object> params = new HashMap<>();
        if(nutritionMenuIdsForWeek != null)
        {
            // Maps each week key, written as a string, to its menu ids and skips weeks with no
            // ids. For example, keys 1 and 2 with ids [4, 5] and [] give {"1": [4, 5]}.
            HashMap<String, List<Integer>> memberMenus = new HashMap<>();
            for(int i = 0; i < nutritionMenuIdsForWeek.size(); i++)
            {
                int weekId = nutritionMenuIdsForWeek.keyAt(i);
                List<Integer> nutritionMenuIdsForWeekCollection = nutritionMenuIdsForWeek.get(weekId).getIds();
                if(!nutritionMenuIdsForWeekCollection.isEmpty())
                {
                    memberMenus.put(String.valueOf(weekId), nutritionMenuIdsForWeekCollection);
                }
            }

            // A null week array sends no memberMenus key. An array whose weeks are all empty sends
            // an empty map.
            params.put("memberMenus", memberMenus);
        }

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(url, "POST", params, authentificationToken);
        Error error = dataResponse.getError();
        if(error != null)
        {
            return new APIResponse<>(error, null);
        }

        List<ShoppingListElement> shoppingListElements = null;
        try
        {
            shoppingListElements = APIParsingNutrition.parseShoppingList(dataResponse.getContent());
        }
        catch (JSONException e)
        {
            // A parse failure becomes FizzupErrorResponseIsNotJSON with no data.
            return new APIResponse<>(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
        }

        return new APIResponse<>(error, shoppingListElements);
    }
}

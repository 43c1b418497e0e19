/*
 * Converts nutrition API responses into model objects. PDF menu entries and shopping lists are
 * built in memory, while recipe categories, recipes and menus are upserted into Realm.
 * parseRecipeCategory, parseNutritionMenus and parseTodayMemberNutritionMenus share one pattern:
 * collect managed objects in a manual transaction, cancel it and close the instance on any failure
 * before rethrowing, then return copies detached with copyFromRealm and close. Parse returns an
 * empty list for unexpected input, while the other parsers return null.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import com.torlano.fizzup.controller.adapter.nutrition.ShoppingListElement;
import com.torlano.fizzup.controller.products.old.NutritionData;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.nutrition.RecipeCategory;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingNutrition {

    /********************************************************************
     * Nutrition Application Data Parsing
     ********************************************************************/

    public static List<NutritionData> Parse(@Nullable Object response, long categoryId) {
        // Returns an empty list, not null, for a non-array response; entries that are not objects
        // are skipped.
        List<NutritionData> result = new ArrayList<>();
        if (!(response instanceof JSONArray)) {
            return result;
        }

        JSONArray objectAPIPdfs = (JSONArray) response;

        for (int i = 0; i < objectAPIPdfs.length(); i++) {
            JSONObject menuJSON = objectAPIPdfs.optJSONObject(i);
            if (menuJSON != null) {

                String date = menuJSON.optString("available");
                // days is the day distance DateUtils computes from now to the parsed available
                // date.
                long days = DateUtils.getDaysBetweenDates(new Date(), DateUtils.parseDateForJSONSerialization(date, true));

                NutritionData nutritionData = new NutritionData(
                        menuJSON.optLong("id"),
                        menuJSON.optString("name"),
                        days,
                        menuJSON.optString("pdf"),
                        categoryId,
                        menuJSON.optBoolean("new")
                );
                result.add(nutritionData);
            }
        }
        return result;
    }

    public static long getDaysBetween(Date date) {
        Date today = new Date();
        // Rounds the millisecond difference up to whole days of 86,400,000 ms. Example: 36 hours
        // ahead is 1.5, giving 2; 12 hours in the past is -0.5, giving 0; a null date gives 1.
        return (date != null) ? (int) Math.ceil(((date.getTime() - today.getTime()) / (1000.0 * 60 * 60 * 24))) : 1;
    }

    /********************************************************************
     * Nutrition Recipes Parsing
     ********************************************************************/

    public static List<RecipeCategory> parseRecipeCategories(@Nullable Object response) throws RealmException {
        // Upserts every category and then removes stored categories whose identifiers are absent
        // from this response, all inside one transaction, so the replacement commits as a whole.
        // An object without identifier adds 0 to the list of ids to keep.
        if (!(response instanceof JSONArray)) {
            return null;
        }
        // Loop through Categories
        List<RecipeCategory> recipeCategories = new ArrayList<>();

        final List<Integer> categoryIds = new ArrayList<>();
        final JSONArray jsonArray = (JSONArray) response;
        RealmUtils.executeTransaction(
                realm -> {
                    // The whole array is written in one call; the loop that follows only gathers
                    // ids and writes nothing.
                    realm.createOrUpdateAllFromJson(RecipeCategory.class, jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null) {
                            // build list of recipe categoryIds
                            categoryIds.add(object.optInt("identifier"));
                        }
                    }
                    // cleanup
                    NutritionUtils.INSTANCE.cleanupCategoriesExcludingRecipeCategories(categoryIds, realm);
                });

        return recipeCategories;
    }

    public static List<Recipe> parseRecipeCategory(Object response) throws RealmException {
        if (!(response instanceof JSONObject)) {
            return null;
        }

        // List of recipes
        List<Recipe> recipes = new ArrayList<>();

        // Save to Realm
        Realm realm = Realm.getDefaultInstance();
        JSONObject jSONObjectCategory = (JSONObject) response;

        // A missing recipes array, or entries that are not objects, simply add nothing.
        JSONArray recipesJSON = jSONObjectCategory.optJSONArray("recipes");
        try {
            realm.beginTransaction();
            for (int j = 0; (recipesJSON != null && j < recipesJSON.length()); j++) {
                JSONObject recipeJSON = recipesJSON.optJSONObject(j);

                if (recipeJSON != null) {
                    Recipe recipe = realm.createOrUpdateObjectFromJson(Recipe.class, recipeJSON);

                    recipes.add(recipe);
                }
            }
            realm.commitTransaction();
        } catch (Throwable t) {
            // Any failure, runtime errors included, cancels the open transaction and closes the
            // instance before rethrowing, because the normal close below is never reached on that
            // path.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            throw t;
        }

        List<Recipe> recipeOut;
        try {
            // The detached copies are made while the instance is still open, because managed
            // objects cannot be used after close.
            recipeOut = realm.copyFromRealm(recipes);
        } finally {
            realm.close();
        }
        return recipeOut;
    }

    public static Recipe parseRecipe(Object response, boolean saveToRealm) throws RealmException {
        if (!(response instanceof JSONObject)) {
            return null;
        }

        final JSONObject jsonObjectRecipe = (JSONObject) response;
        // Only fields marked @Expose on Recipe are filled from the JSON; every other field keeps
        // its default.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        final Recipe recipe = gson.fromJson(jsonObjectRecipe.toString(), Recipe.class);


        if (recipe != null) {

            if (!jsonObjectRecipe.isNull("sections")) {
                // optString returns the JSON text of whatever sections holds, so an array or
                // object is stored as its serialized string.
                String sections = jsonObjectRecipe.optString("sections");
                recipe.setSections(sections);
            }

            if (saveToRealm) {
                RealmUtils.executeTransaction(realm -> {
                    // The recipe returned to the caller is the unmanaged Gson object, not the
                    // managed copy created here.
                    Recipe realmRecipe = realm.copyToRealmOrUpdate(recipe);
                });
            }
        }

        return recipe;
    }

    /********************************************************************
     * Shopping List Parsing
     ********************************************************************/

    public static List<ShoppingListElement> parseShoppingList(Object response) throws JSONException {

        if (!(response instanceof JSONArray)) {
            return null;
        }
        JSONArray jsonArray = (JSONArray) response;

        List<ShoppingListElement> shoppingList = new ArrayList<>();

        // Flattens the categories into one list: a TITLE row per category object followed by an
        // ITEM row per parsed ingredient. Example: [{name: Fruits, ingredients: [a, b]}] becomes
        // TITLE Fruits, ITEM a, ITEM b, and a category without an ingredients array yields only
        // its title.
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject categoryJSON = jsonArray.optJSONObject(index);
            if (categoryJSON != null) {
                ShoppingListElement listElementTitle = new ShoppingListElement(
                        ShoppingListElement.Type.TITLE,
                        categoryJSON.optString("name")
                );
                shoppingList.add(listElementTitle);

                JSONArray ingredientsJSON = categoryJSON.optJSONArray("ingredients");
                if (ingredientsJSON != null) {

                    for (int subIndex = 0; subIndex < ingredientsJSON.length(); subIndex++) {

                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        // Each ingredient is read with Gson limited to @Expose fields, and its
                        // type is then forced to ITEM whatever the JSON held.
                        final ShoppingListElement ingredient = gson.fromJson(ingredientsJSON.get(subIndex).toString(), ShoppingListElement.class);

                        if (ingredient != null) {
                            ingredient.setType(ShoppingListElement.Type.ITEM);
                            shoppingList.add(ingredient);
                        }
                    }
                }
            }
        }

        return shoppingList;
    }

    public static List<NutritionMenu> parseNutritionMenus(JSONArray jsonArray){

        // Null input gives null; otherwise this follows the same transaction, rollback and detach
        // steps as parseRecipeCategory.
        if (jsonArray == null) {
            return null;
        }

        List<NutritionMenu> nutritionMenus = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonMenu = jsonArray.optJSONObject(i);
                if (jsonMenu != null) {
                    nutritionMenus.add(realm.createOrUpdateObjectFromJson(NutritionMenu.class, jsonMenu));
                }
            }
            realm.commitTransaction();
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            throw t;
        }

        List<NutritionMenu> menuOut;
        try {
            menuOut = realm.copyFromRealm(nutritionMenus);
        } finally {
            realm.close();
        }
        return menuOut;

    }


    /********************************************************************
     * Member Nutrition Menu Parsing
     ********************************************************************/

    public static List<MemberNutritionMenu> parseTodayMemberNutritionMenus(Object response) throws RealmException {
        // Returns null for a non-array response.
        if (!(response instanceof JSONArray)) {
            return null;
        }

        // List of menus
        List<MemberNutritionMenu> nutritionMenus = new ArrayList<>();

        // Save to Realm
        Realm realm = Realm.getDefaultInstance();
        JSONArray jSONMenus = (JSONArray) response;

        RealmList<Recipe> recipeDone = new RealmList<>();

        try {
            realm.beginTransaction();
            for (int i = 0; i < jSONMenus.length(); i++) {
                JSONObject menuJSON = jSONMenus.optJSONObject(i);
                if (menuJSON != null) {
                    // Check for identifier
                    if (menuJSON.isNull("identifier")) {
                        // A menu with a null or missing identifier is not stored. It becomes an
                        // unmanaged placeholder holding only a NutritionMenu with the given type.
                        MemberNutritionMenu memberNutritionMenu = new MemberNutritionMenu();

                        NutritionMenu nutritionMenu = new NutritionMenu();
                        if (!menuJSON.isNull("type")) {
                            nutritionMenu.setType(menuJSON.optString("type"));
                        }

                        memberNutritionMenu.setMenu(nutritionMenu);

                        nutritionMenus.add(memberNutritionMenu);
                    } else {

                        // Identified menus are upserted. Done recipes are collected only when the
                        // entry has a menu object, and only from starter, dish and dessert objects
                        // whose done flag is true.
                        MemberNutritionMenu memberNutritionMenu = realm.createOrUpdateObjectFromJson(MemberNutritionMenu.class, menuJSON);

                        // Parse recipe done if menu is not null
                        if (menuJSON.optJSONObject("menu") != null) {
                            JSONObject starterJSON = menuJSON.optJSONObject("starter");
                            if (starterJSON != null && starterJSON.optBoolean("done")) {
                                Recipe recipeStarter = realm.createOrUpdateObjectFromJson(Recipe.class, starterJSON);
                                recipeDone.add(recipeStarter);
                            }
                            JSONObject dishJSON = menuJSON.optJSONObject("dish");
                            if (dishJSON != null && dishJSON.optBoolean("done")) {
                                Recipe recipeDish = realm.createOrUpdateObjectFromJson(Recipe.class, dishJSON);
                                recipeDone.add(recipeDish);
                            }
                            JSONObject dessertJSON = menuJSON.optJSONObject("dessert");
                            if (dessertJSON != null && dessertJSON.optBoolean("done")) {
                                Recipe recipeDessert = realm.createOrUpdateObjectFromJson(Recipe.class, dessertJSON);
                                recipeDone.add(recipeDessert);
                            }
                        }
                        // One list is reused across entries: it is filled for this menu, passed to
                        // setRecipeDone, then cleared before the next entry.
                        memberNutritionMenu.setRecipeDone(recipeDone);
                        nutritionMenus.add(memberNutritionMenu);
                        recipeDone.clear();
                    }
                }
            }

            realm.commitTransaction();
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            throw t;
        }

        List<MemberNutritionMenu> memberMenuOut = new ArrayList<>();
        try {
            for (MemberNutritionMenu menu : nutritionMenus) {
                // Placeholders never get an identifier here and are unmanaged, so they are added
                // as they are. copyFromRealm accepts only managed objects, and those are detached
                // before the instance closes.
                if (menu.getIdentifier() != 0) {
                    memberMenuOut.add(realm.copyFromRealm(menu));
                } else {
                    memberMenuOut.add(menu);
                }
            }
        } finally {
            realm.close();
        }
        return memberMenuOut;
    }

}

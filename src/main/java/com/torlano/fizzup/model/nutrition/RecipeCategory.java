/*
 * Persists one recipe category as a Realm object that holds its list of recipes. It also maps the
 * raw type string to the RecipeType enum that callers branch on. getRecipeType and getMaxItems
 * return fallback values when the stored ones are missing.
 */
package com.torlano.fizzup.model.nutrition;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecipeCategory extends RealmObject {
    @PrimaryKey
    private int identifier;
    private String name;
    private String slug;
    private String type;
    private int order;
    /**
     * A Realm list of this category's recipes; on an unmanaged instance it stays null until
     * setRecipes is called.
     */
    private RealmList<Recipe> recipes;
    /**
     * Zero, the int default when nothing was set, makes getMaxItems return 8.
     */
    private int max_items;

    static public String nutritionDataKey = "nutritionDataKey";

    public enum RecipeType
    {
        RANDOM,
        SLIDER,
        ORDERED,
        LATEST,
        BOOKMARK,
        UNSUPPORTED
    }

    public RecipeCategory() {
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RecipeType getRecipeType() {
        // Matching is exact and case-sensitive, so null, "Random" or any unknown string gives
        // UNSUPPORTED.
        if(this.type == null) return RecipeType.UNSUPPORTED;
        if(this.type.equals("random")) return RecipeType.RANDOM;
        if(this.type.equals("slider")) return RecipeType.SLIDER;
        if(this.type.equals("ordered")) return RecipeType.ORDERED;
        if(this.type.equals("latest")) return RecipeType.LATEST;
        if(this.type.equals("bookmark")) return RecipeType.BOOKMARK;

        return RecipeType.UNSUPPORTED;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public RealmList<Recipe> getRecipes() {
        return recipes;
    }

    public void setRecipes(RealmList<Recipe> recipes) {
        this.recipes = recipes;
    }

    public int getMaxItems() {
        // Zero counts as unset, so a stored 0 reads back as 8; any other value, negatives
        // included, is returned unchanged.
        return max_items != 0 ? max_items : 8;
    }

    public void setMaxItems(int max_items) {
        this.max_items = max_items;
    }
}

package model

import com.torlano.fizzup.model.nutrition.Recipe

/** A recipe as the recipe lists show it: its card texts, cover and slug, and the stored recipe. */
data class Item(
    val id: String,
    val name: String,
    val category: String,
    val description: String,
    val label: String?,
    val imageUrl: String?,
    val recipe: Recipe
) {
    constructor(recipe: Recipe, category: String) :
        this(recipe.identifier.toString(), recipe.name ?: "", category, "", recipe.slug, recipe.cover, recipe)
}

/** One titled group of recipes in the search results. */
data class RecipeSection(val title: String, val recipes: List<Item>)

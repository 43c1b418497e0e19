/*
 * Root composable that shows the activity's search screen.
 */
package com.torlano.fizzup.recipes.search

import androidx.compose.runtime.Composable

internal class SearchContent(
    private val activity: RecipeSearchActivity,
    private val isNutrition: Boolean,
    private val recipeViewModel: Lazy<RecipeSearchViewModel>,
) :
    @Composable () -> Unit {

    /**
     * Reading recipeViewModel.value resolves the lazy view model on first composition, not when
     * this object is built.
     */
    @Composable
    override fun invoke() {
        // Enters the search screen with the activity's search view model.
        activity.SearchScreen(
            isExploreRecipes = isNutrition,
            viewModel = recipeViewModel.value
        )
    }
}

package com.torlano.fizzup.recipes.search

import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function2

internal class SearchContent(
    private val activity: RecipeSearchActivity,
    private val isNutrition: Boolean,
    private val recipeViewModel: Lazy<RecipeSearchViewModel>,
) :
    Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Re-enters the search screen unless the inputs are unchanged and composition can skip.
        if (changed and 0x0000000b != 0x2 || !composer.skipping) {
            activity.searchScreenEntry(
                isFromNutritionPlanner = isNutrition,
                viewModel = RecipeSearchActivity.obtainRecipeViewModel(recipeViewModel),
                composer = composer,
                changed = 0x00000240
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}

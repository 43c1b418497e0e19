/*
 * Emits one label per ingredient through the activity's showLabel, in list order; an empty list
 * composes nothing.
 */
package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composable

internal class IngredientsContent(
    private val ingredients: List<String>,
    private val activity: RecipeDetailsActivity
) : @Composable () -> Unit {
    @Composable
    fun renderIngredients() {
        for (s in ingredients) {
            activity.showLabel(s)
        }
    }

    @Composable
    override fun invoke() {
        renderIngredients()
    }
}

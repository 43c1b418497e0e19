package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composer

internal class IngredientsContent(
    private val ingredients: List<String>,
    private val activity: RecipeDetailsActivity
) : Function2<Composer, Int, Unit> {
    fun renderIngredients(composer: Composer, i: Int) {
        if ((i and 0xB) != 0x2 || !composer.skipping) {
            // Each ingredient becomes one label, in list order; an empty list draws nothing.
            for (s in ingredients) {
                activity.renderLabel(s, composer, 64)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderIngredients(p1, p2)
    }
}

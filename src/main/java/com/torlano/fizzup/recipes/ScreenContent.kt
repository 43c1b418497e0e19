package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composer
import b1.c_2
import theme.AppTheme
import com.torlano.fizzup.recipes.RecipeDetailsActivity

internal class ScreenContent(
    private val viewModel: RecipeDetailsViewModel,
    private val activity: RecipeDetailsActivity,
    private val videoUrl: String
) : Function2<Composer, Int, Unit> {
    fun renderScreen(composer: Composer, i1: Int) {
        if ((i1 and 0xB) != 0x2 || !composer.skipping) {
            // Wraps the body in the app theme; the first argument is passed as false.
            AppTheme.Theme(
                false, c_2.e(-1027610180, true, ScreenBodyContent(viewModel, activity, videoUrl), composer, 54),
                composer, 48, 1
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderScreen(p1, p2)
    }
}

/*
 * Root composable of the recipe details screen: on each composition it builds a ScreenBodyContent
 * from the same view model, activity and video URL and invokes it inside AppTheme.
 */
package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composable
import theme.AppTheme
import com.torlano.fizzup.recipes.RecipeDetailsActivity

internal class ScreenContent(
    private val viewModel: RecipeDetailsViewModel,
    private val activity: RecipeDetailsActivity,
    private val videoUrl: String
) : @Composable () -> Unit {
    @Composable
    fun renderScreen() {
        // Wraps the body in the app theme.
        AppTheme(content = { ScreenBodyContent(viewModel, activity, videoUrl)() })
    }

    @Composable
    override fun invoke() {
        renderScreen()
    }
}

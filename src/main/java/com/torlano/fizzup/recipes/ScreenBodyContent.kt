/*
 * Renders the recipe details body from the view model's state, choosing what to draw each time the
 * collected value changes. Loading shows the video section for the given URL above a loading
 * indicator. Success logs a recipe analytics event once, then hands the recipe to the activity to
 * render. The activity's showMemberMenu flag is the shared state that limits that event to one
 * log.
 */
package com.torlano.fizzup.recipes

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.torlano.fizzup.recipes.RecipeDetailsViewModel.RecipeState
import java.util.Locale
import kotlin.collections.mapOf
import com.torlano.fizzup.recipes.RecipeDetailsActivity
import ui.LoadingViews

internal class ScreenBodyContent(
    private val viewModel: RecipeDetailsViewModel,
    private val activity: RecipeDetailsActivity,
    private val videoUrl: String
) : @Composable () -> Unit {
    @Composable
    fun renderState() {
        // collectAsState keeps this composable subscribed and recomposes it on each new state.
        val state: State<*> = viewModel.state.collectAsState()
        val value = state.value
        if (value is RecipeState.Loading) {
            val s = videoUrl
            // Column holding the video player and the loading indicator
            Column {
                activity.showMediaSection(null, s, null)
                LoadingViews.LoadingIndicator()
            }
        } else if (value is RecipeState.Success) {
            // The flag is set before logging, so later recompositions in Success skip the event.
            if (!activity.showMemberMenu) {
                activity.showMemberMenu = true
                // The name is lowercased with Locale.US, so "Mojito" logs as "mojito" whatever the
                // device locale.
                AnalyticsTracker.logEvent(
                    AnalyticsTracker.AnalyticsEvent.RECIPE.key, mapOf(
                        AnalyticsTracker.AnalyticsProperty.RECIPE_NAME.key to
                            (state.value as RecipeState.Success).recipe.name.lowercase(Locale.US)
                    )
                )
            }
            activity.renderRecipeContent((state.value as RecipeState.Success).recipe)
        } else {
            // Any state other than Loading or Success throws.
            throw NoWhenBranchMatchedException()
        }
    }

    @Composable
    override fun invoke() {
        renderState()
    }
}

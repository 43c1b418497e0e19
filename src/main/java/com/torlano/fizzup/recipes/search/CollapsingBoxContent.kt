/*
 * Fills the collapsing box on the recipe search screen. When nutrition mode is on and the search
 * state is still Initial, it shows the user's progress header; otherwise it shows the search
 * results. The search header is drawn after either branch and shares the offset state with the
 * box. Invoking the object just calls render.
 */
package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState

import com.torlano.fizzup.recipes.UserProgressHeader

import com.torlano.fizzup.model.analytics.AnalyticsTracker

internal class CollapsingBoxContent(
    private val isNutrition: Boolean,
    private val state: State<RecipeSearchViewModel.SearchState>,
    private val activity: RecipeSearchActivity,
    private val padding: PaddingValues,
    private val offsetState: MutableState<Float>
) :
    @Composable (BoxScope) -> Unit {

    @Composable
    fun render(scope: BoxScope) {
        // The state value is read during composition, so once the search leaves Initial a
        // recomposition switches to the results branch.
        if (isNutrition && state.value is RecipeSearchViewModel.SearchState.Initial) {
            // Observing the LiveData as state makes progress updates recompose the header.
            val userProgress = activity.mainViewModel.userProgress.observeAsState()
            UserProgressHeader(
                userProgress = userProgress,
                viewModel = activity.mainViewModel,
                screenName = AnalyticsTracker.Screen.NUTRITION_TAB,
                vertSpace = 16,
                horSpace = 12,
                width = activity.itemWidth
            )
        } else {
            activity.SearchResults()
        }
        // Drawn in both branches; offsetState is shared with the enclosing collapsing box.
        activity.SearchHeader(
            column = padding,
            offsetState = offsetState,
            isExploreRecipes = !isNutrition
        )
    }

    @Composable
    override fun invoke(p1: BoxScope) {
        render(p1)
    }
}

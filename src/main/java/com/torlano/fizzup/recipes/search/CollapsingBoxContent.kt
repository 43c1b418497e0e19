package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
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
    Function3<BoxScope, Composer, Int, Unit> {

    fun render(scope: BoxScope, composer: Composer, changed: Int) {
        if (changed and 0x00000051 != 0x10 || !composer.skipping) {
            // The progress header is shown only for nutrition in the Initial search state; any
            // other state shows search results instead.
            if (isNutrition && state.value is RecipeSearchViewModel.SearchState.Initial) {
                // Each branch uses its own group key so switching branches replaces the content
                // instead of mismatching slots.
                composer.startReplaceGroup(-1874691589)
                // Turns the LiveData into Compose state so the header recomposes when progress
                // changes.
                val userProgress = observeAsState(
                    activity.mainViewModel.userProgress,
                    composer,
                    0x00000008
                )
                UserProgressHeader(
                    userProgress = userProgress,
                    viewModel = activity.mainViewModel,
                    screenName = AnalyticsTracker.Screen.NUTRITION_TAB,
                    vertSpace = 16,
                    horSpace = 12,
                    width = activity.itemWidth,
                    composer = composer,
                    changed = 0x00006dc0,
                    0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1874381248)
                activity.searchResultsEntry(null, composer, 0x00000040, 1)
                composer.endReplaceGroup()
            }
            // Drawn in both branches; extra padding is applied only outside nutrition mode, and
            // offsetState is shared with the enclosing collapsing box.
            activity.searchContentEntry(
                padding = padding,
                viewModel = null,
                dim = offsetState,
                showPadding = !isNutrition,
                composer = composer,
                changed = 0x00008180,
                2
            )
        } else {
            // Skipping emits nothing, so the group end must be reached explicitly.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: BoxScope, p2: Composer, p3: Int) {
        render(p1, p2, p3)
    }
}

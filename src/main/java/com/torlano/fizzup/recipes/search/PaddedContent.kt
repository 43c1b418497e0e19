/*
 * Builds the padded body of the search screen as a collapsing box whose content is a
 * CollapsingBoxContent. The remembered float state named dim goes to both the box and the content,
 * so both use one value. The view model's search state flow is collected, so each new state
 * recomposes the content.
 */
package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import collapsing.CollapsingBox

class PaddedContent(
    private val viewModel: RecipeSearchViewModel,
    private val activity: RecipeSearchActivity,
    private val isNutrition: Boolean
) : @Composable (PaddingValues) -> Unit {

    @Composable
    fun render(padding: PaddingValues) {
        // On first composition a new state starting at 0f is stored; later passes reuse it, which
        // keeps the collapse offset across recompositions.
        val dim: MutableState<Float> = remember { mutableStateOf(0f) }
        // collectAsState turns the flow into Compose state, which the content reads to choose
        // between the header and the results.
        val searchState = viewModel.searchState.collectAsState()
        // Each call of the content lambda builds a new CollapsingBoxContent from the current
        // padding and state.
        CollapsingBox(
            popupWidth = activity.itemWidth.dp,
            dim = dim,
            content = { CollapsingBoxContent(isNutrition, searchState, activity, padding, dim)(it) }
        )
    }

    @Composable
    override fun invoke(p1: PaddingValues) {
        render(p1)
    }

}

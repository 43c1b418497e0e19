package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp

import collapsing.CollapsingBox

class PaddedContent(
    private val viewModel: RecipeSearchViewModel,
    private val activity: RecipeSearchActivity,
    private val isNutrition: Boolean
) : Function3<PaddingValues, Composer, Int, Unit> {

    fun render(padding: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        // Records whether padding changed when the caller left it undetermined: 4 for changed, 2
        // for same.
        if (changed and 0x0000000e == 0) {
            changed =
                changed or if (composer.changed(padding)) 0x00000004 else 0x00000002
        }
        if (changed and 0x0000005b != 0x12 || !composer.skipping) {
            composer.startReplaceGroup(-1438192628)
            // On first composition the slot is empty, so a new state starting at 0f is stored;
            // later passes reuse it, which keeps the collapse offset across recompositions.
            val dim = composer.rememberedValue().let {
                if (it == Composer.Empty) {
                    mutableStateOf(0f).also { composer.updateRememberedValue(it) }
                } else {
                    it
                }
            } as MutableState<Float>
            composer.endReplaceGroup()
            // Reads the flow as state so the box content follows search state changes.
            val searchState = collectAsState(viewModel.searchState, null, composer, 8, 1)
            // The same dim state goes to both the box and its content so both see one offset.
            CollapsingBox(
                popupWidth = activity.itemWidth.dp,
                dim = dim,
                content = rememberComposableLambda(
                    -956267370, true,
                    CollapsingBoxContent(isNutrition, searchState, activity, padding, dim),
                    composer, 54
                ),
                composer = composer,
                changed = 0x000001b0 and 0x000001b0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        render(p1, p2, p3)
    }

}

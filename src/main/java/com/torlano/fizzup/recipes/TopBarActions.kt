package com.torlano.fizzup.recipes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import b1.c_2
import m0.b1_2
import com.torlano.fizzup.recipes.RecipeDetailsViewModel

internal class TopBarActions(
    private val isFavorite: Boolean?,
    private val viewModel: RecipeDetailsViewModel,
    private val favoriteIcon: Int
) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Despite its name, this forwards the click to the view model's favourite handler.
     */
    private fun navigateBack(viewModel: RecipeDetailsViewModel) {
        viewModel.onFavoriteClicked()
    }

    fun renderTopBar(scope: RowScope, composer: Composer, i: Int) {
        // Redraws when the row scope or the changed flags require it, or when the composer cannot
        // skip; otherwise the group is skipped.
        if ((i and 0x51) != 0x10 || !composer.skipping) {
            // With a null favourite state no action is drawn, so the icon appears only once that
            // state is known.
            isFavorite?.let {
                viewModel.let {
                    b1_2.a(
                        { navigateBack(it) }, null, false, null,
                        c_2.e(270928350, true, FavoriteIconContent(favoriteIcon), composer, 54), composer, 24576, 14
                    )
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderTopBar(p1, p2, p3)
    }
}

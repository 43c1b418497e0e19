/*
 * Supplies the top bar's action row: a single favorite button whose icon comes from the given
 * resource id and whose click goes to the view model.
 */
package com.torlano.fizzup.recipes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.torlano.fizzup.recipes.RecipeDetailsViewModel

internal class TopBarActions(
    private val isFavorite: Boolean?,
    private val viewModel: RecipeDetailsViewModel,
    private val favoriteIcon: Int
) : @Composable (RowScope) -> Unit {
    /**
     * navigateBack only forwards the click to onFavoriteClicked.
     */
    private fun navigateBack(viewModel: RecipeDetailsViewModel) {
        viewModel.onFavoriteClicked()
    }

    @Composable
    fun renderTopBar(scope: RowScope) {
        // Nothing is composed while isFavorite is null.
        isFavorite?.let {
            viewModel.let {
                IconButton(onClick = { navigateBack(it) }, content = { FavoriteIconContent(favoriteIcon)() })
            }
        }
    }

    @Composable
    override fun invoke(p1: RowScope) {
        renderTopBar(p1)
    }
}

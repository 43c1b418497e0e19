/*
 * Renders the favourites top bar by calling the activity's TopBar composable.
 */
package com.torlano.fizzup.favorite

import androidx.compose.runtime.Composable

internal class FavoritesTopBarContent(private val activity: FavoriteWorkoutsActivity) {
    @Composable
    fun invoke() {
        this@FavoritesTopBarContent.activity.TopBar()
    }
}

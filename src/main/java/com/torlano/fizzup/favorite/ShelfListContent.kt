/*
 * Fills the scaffold's content slot with a box, padded by the scaffold insets and aligned
 * top-start, in which the activity draws its shelf list.
 */
package com.torlano.fizzup.favorite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment as LayoutAlignment
import androidx.compose.ui.Modifier

internal class ShelfListContent(private val activity: FavoriteWorkoutsActivity) {
    @Composable
    fun invoke(
        paddingValues: PaddingValues
    ) {
        // Box node padded by the scaffold insets, hosting the favorites content
        val modifier = Modifier.padding(paddingValues)
        val activity = this@ShelfListContent.activity
        Box(modifier, contentAlignment = LayoutAlignment.TopStart) {
            // The list is fed from the activity's favoriteViewModel.
            activity.ShelfList(activity.favoriteViewModel)
        }
    }
}

package com.torlano.fizzup.favorite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torlano.fizzup.favorite.WorkoutItem as WorkoutListItem

/**
 * Row renderer for the favorites list: receives the item scope and the row index, and draws the
 * WorkoutListItem at that index.
 */
class ItemContent(
    private val items: List<WorkoutListItem>,
    private val gap: Int,
    private val activity: FavoriteWorkoutsActivity,
    private val onClick: (WorkoutListItem) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val workoutListItem = items[index]
        val count = gap
        val listener = this@ItemContent.activity.actionListener
        // Remembered click adapter, recreated when the callback changes, so recompositions keep
        // the same handler instance.
        val clickHandler = remember(onClick) { ItemClickAdapter(onClick) }
        WorkoutListItemView.Content(
            workoutListItem,
            count,
            listener,
            clickHandler
        )
    }
}

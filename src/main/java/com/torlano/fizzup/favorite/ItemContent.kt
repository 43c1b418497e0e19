package com.torlano.fizzup.favorite

import a0.c_2
import kotlin.jvm.internal.Lambda
import t0.n_2
import t0.q_2
import workouts.WorkoutListItem
import workouts.WorkoutListItemView

/**
 * Row renderer for the favorites list: receives the item scope, the row index, the composer and
 * the changed-flags, and draws the WorkoutListItem at that index.
 */
class ItemContent(
    private val items: List<Any>,
    private val gap: Int,
    private val activity: FavoriteWorkoutsActivity,
    private val onClick: Function1<Any, Unit>
) : Lambda<Unit>(4), (c_2, Int, n_2, Int) -> Unit {
    fun renderItem(
        item: c_2,
        index: Int,
        composer: n_2,
        flags: Int
    ) {
        var i = flags
        // When the caller leaves the low slot bits (6) unset, the item argument is compared here,
        // giving 4 if it changed and 2 if not.
        if (flags and 6 == 0) {
            i = flags or (if (composer.U(item)) 4 else 2)
        }
        // Same for the index in the next bit slot (48): 32 if it changed, 16 if not.
        if (flags and 48 == 0) {
            i = i or (if (composer.d(index)) 32 else 16)
        }
        // 146 under mask 147 means neither argument changed, so a skipping composer can reuse the
        // previous output.
        if (i and 147 == 146 && composer.k()) {
            composer.L()
        } else {
            if (q_2.H()) {
                q_2.Q(-632812321, i, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // The cast throws ClassCastException if items holds anything that is not a
            // WorkoutListItem.
            val workoutListItem = items[index] as WorkoutListItem
            val itemFlags = i and 14
            composer.V(-212301409)
            val count = gap
            val listener = this@ItemContent.activity.shelfClickHandler
            composer.V(685890212)
            // Remembered click adapter, recreated when the callback changes
            val changed = composer.U(onClick)
            var clickHandler = composer.C()
            // The adapter is rebuilt only when onClick differs or nothing has been remembered yet,
            // so recompositions keep the same handler instance.
            if (changed || clickHandler == n_2.a.a()) {
                clickHandler = ItemClickAdapter(onClick)
                composer.s(clickHandler)
            }
            // Each V group opened above must be closed by a matching P, innermost first.
            composer.P()
            WorkoutListItemView.Content(
                workoutListItem,
                count,
                listener,
                clickHandler as Function1<Any, Unit>,
                composer,
                itemFlags shr 3 and 14,
                0
            )
            composer.P()
            if (q_2.H()) {
                q_2.P()
            }
        }
    }

    override fun invoke(scope: c_2, index: Int, composer: n_2, changed: Int) =
        renderItem(scope, index, composer, changed)
}

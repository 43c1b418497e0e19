package com.torlano.fizzup.favorite

import kotlin.Unit

// Forwards a clicked workout item to the wrapped handler.
internal class ItemClickAdapter(
    private val handler: (WorkoutItem) -> Unit,
) : Function1<WorkoutItem, Unit> {
    override fun invoke(item: WorkoutItem) {
        handler(item)
    }
}

package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda

import model.SingleWorkoutsViewModelLegacy

internal class StickyHeaderContent(private val item: SingleWorkoutsViewModelLegacy) :
    Function3<LazyItemScope, Composer, Int, Unit> {

    fun render(stickyHeader: LazyItemScope, composer: Composer, changed: Int) {
        // The scope argument is not read, so only the unchanged-and-skipping case lets the whole
        // Surface be skipped.
        if (changed and 0x00000051 != 0x10 || !composer.skipping) {
            Surface(
                null, null, 0L, 0L,
                null, 0f, rememberComposableLambda(
                    -955811560, true,
                    StickyHeaderText(item), composer, 54
                ), composer, 1572864, 63
            )
        } else {
            // Keeps group structure consistent when the Surface is skipped.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        render(p1, p2, p3)
    }
}

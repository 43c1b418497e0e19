package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import model.SingleWorkoutsViewModelLegacy

import kotlin.jvm.functions.Function2

import ui.SectionTitle

internal class StickyHeaderText(private val item: SingleWorkoutsViewModelLegacy) :
    Function2<Composer, Int, Unit> {

    fun render(composer: Composer, changed: Int) {
        // Skips only when the caller reports the inputs unchanged and the composer is skipping;
        // otherwise the title is redrawn from the captured item.
        if (changed and 0x0000000b != 0x2 || !composer.skipping) {
            SectionTitle(
                item.title,
                Modifier.padding(
                    start = 0.dp,
                    top = 8.dp,
                    end = 8.dp,
                    bottom = 8.dp
                ),
                composer,
                0,
                0
            )
        } else {
            // Nothing was emitted, so the composer must jump past this group to keep its slot
            // table aligned.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        render(p1, p2)
    }
}

package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.lazy.LazyItemScope

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import model.Recipe

import ui.RecipeCard

class LazyRecipeItem(
    private val items: List<Any?>,
    private val width: Int,
    private val context: Context
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {

    fun render(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        // When the caller has not settled whether the scope changed, ask the composer and record
        // changed (4) or same (2).
        if (changed and 0x00000006 == 0) {
            val scopeDirty = changed or
                    if (composer.changed(lazyItemScope)) 0x00000004 else 0x00000002
            changed = scopeDirty
        }
        // Same check for index, in the next two-bit slot: changed is 0x20, same is 0x10.
        if (changed and 0x00000030 == 0) {
            val indexDirty = changed or
                    if (composer.changed(index)) 0x00000020 else 0x00000010
            changed = indexDirty
        }
        // Skips only if both scope and index are known unchanged and the composer is skipping.
        if (changed and 0x00000093 != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // Every element at this index must be a Recipe, or the cast throws.
            val item = items[index] as Recipe
            // The card sits in its own replace group so its slots can be swapped as a unit between
            // recompositions.
            composer.startReplaceGroup(-1363752170)
            RecipeCard(
                item,
                width,
                null,
                1.5f,
                null,
                OpenRecipeDetails(context, item),
                composer,
                Recipe.`$stable` or 0x00000c00 or (changed and 0x0000000e shr 3 and 0x0000000e),
                20
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        render(p1, p2, p3, p4)
    }
}

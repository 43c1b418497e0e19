package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import model.RecipeSection

internal class StickyHeaderContent(private val item: RecipeSection) :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    fun render(stickyHeader: LazyItemScope) {
        // The scope argument is not read; the section title is drawn on a Surface so the list
        // does not show through the pinned header.
        Surface(content = { StickyHeaderText(item)() })
    }

    @Composable
    override fun invoke(p1: LazyItemScope) {
        render(p1)
    }
}

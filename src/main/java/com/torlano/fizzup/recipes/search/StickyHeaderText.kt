/*
 * Draws a recipe section's title as the text of a sticky list header, with 8 dp padding on the
 * top, end and bottom and none at the start.
 */
package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import model.RecipeSection

import ui.SectionTitle

internal class StickyHeaderText(private val item: RecipeSection) :
    @Composable () -> Unit {

    @Composable
    fun render() {
        // The title is redrawn from the captured item.
        SectionTitle(
            item.title,
            Modifier.padding(
                start = 0.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 8.dp
            )
        )
    }

    @Composable
    override fun invoke() {
        // Invoking the object is the same as calling render.
        render()
    }
}

/*
 * Renders one lazy-list entry as a recipe card. It looks up the element by index and sets the
 * card's click action to open that recipe's details.
 */
package com.torlano.fizzup.recipes.search

import androidx.compose.foundation.lazy.LazyItemScope

import android.content.Context

import androidx.compose.runtime.Composable

import model.Item as Recipe

import components.RecipeCard

class LazyRecipeItem(
    private val items: List<Any?>,
    private val width: Int,
    private val context: Context
) :
    @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    fun render(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // Each element at a rendered index must be a model.Item; any other type, or null, makes
        // this cast throw.
        val item = items[index] as Recipe
        RecipeCard(
            item,
            width,
            1.5f,
            listOf(item.name, item.category),
            OpenRecipeDetails(context, item)
        )
    }

    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        render(p1, p2)
    }
}

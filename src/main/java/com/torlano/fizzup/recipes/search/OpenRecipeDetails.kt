/*
 * Click action that opens the recipe details screen for one recipe, passing its parsed id, image,
 * unlock flag and slug.
 */
package com.torlano.fizzup.recipes.search

import android.content.Context

import model.Item as Recipe

import com.torlano.fizzup.recipes.RecipeDetailsActivity

import helpers.parseId


import com.torlano.fizzup.model.analytics.AnalyticsTracker

import extensions.isLocked

internal class OpenRecipeDetails(
    private val context: Context,
    private val item: Recipe
) :
    Function0<Unit> {

    fun open() {
        // A missing image URL or label is passed as an empty string, and the unlock flag is the
        // negation of isLocked.
        RecipeDetailsActivity.start(
            context,
            parseId(item.id),
            item.imageUrl ?: "",
            !isLocked(item),
            trackingSource = AnalyticsTracker.Screen.NUTRITION_PLANNING,
            slug = item.label ?: ""
        )
    }

    override fun invoke() {
        open()
    }
}

package com.torlano.fizzup.recipes.search

import android.content.Context

import model.Recipe

import com.torlano.fizzup.recipes.RecipeDetailsActivity

import helpers.toLongId

import kotlin.jvm.functions.Function0

import com.torlano.fizzup.model.analytics.AnalyticsTracker

import rules.isLocked

internal class OpenRecipeDetails(
    private val context: Context,
    private val item: Recipe
) :
    Function0<Unit> {

    /**
     * The recipe opens unlocked only when isLocked reports false; a missing image URL is passed as
     * an empty string rather than null.
     */
    fun open() {
        RecipeDetailsActivity.start(
            context,
            item.id.toLongId(),
            item.name,
            !isLocked(item),
            origin = AnalyticsTracker.Screen.NUTRITION_PLANNING,
            imageUrl = item.imageUrl ?: ""
        )
    }

    override fun invoke() {
        open()
    }
}

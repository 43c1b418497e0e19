/*
 * Draws the favorite icon from a drawable resource id, tinted white, with "favorite" as its
 * content description; invoke lets an instance stand in as a composable lambda.
 */
package com.torlano.fizzup.recipes

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal class FavoriteIconContent(private val icon: Int) : @Composable () -> Unit {
    @Composable
    fun renderFavoriteIcon() {
        Icon(painterResource(icon), "favorite", tint = Color.White)
    }

    @Composable
    override fun invoke() {
        renderFavoriteIcon()
    }
}

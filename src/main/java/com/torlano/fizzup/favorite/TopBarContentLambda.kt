package com.torlano.fizzup.favorite

import androidx.compose.runtime.Composable

internal class TopBarContentLambda(private val activity: FavoriteWorkoutsActivity) {
    @Composable
    fun invoke() {
        this@TopBarContentLambda.activity.TopBar()
    }
}
